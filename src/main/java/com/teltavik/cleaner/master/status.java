/*
 * A service that watches battery broadcasts and opens the Charging activity with a message when a
 * charger is connected or removed. It does this only while SaveValue reports no activity visible.
 * The receiver is registered in onCreate, and SaveValue's stored charging flag makes each plug
 * change open the screen once rather than on every battery update. onDestroy unregisters the
 * receiver and tries to start the service again.
 */
package com.teltavik.cleaner.master;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.util.Log;

import com.teltavik.cleaner.master.Classes.SaveValue;
import com.teltavik.cleaner.master.Constant.Final;

public class status extends Service {
    private BroadcastReceiver mReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
       mReceiver = new BatteryBroadcastReceiver();
       registerReceiver(mReceiver,
               new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        super.onCreate();
    }
    private static final String TAG = "status";
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        unregisterReceiver(mReceiver);
        Intent intent=new Intent(getApplicationContext(),status.class);
        // Starts itself again when destroyed, so the watcher keeps running. From Android 8 an app
        // in the background may not start a service; the watcher then starts with the app again.
        try {
            startService(intent);
        } catch (IllegalStateException ignored) {
        }
        super.onDestroy();
    }

    private class BatteryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default -1 is used when the extra is absent and matches neither plugged
            // constant, so it counts as unplugged, as does any other source such as wireless
            // charging.
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
 
            if(!(new SaveValue(getApplicationContext()).isActivityVisible())) {
                if (plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                    // The first update after plugging in sets the flag and opens the screen. Later
                    // updates while still plugged find the flag already set and do nothing.
                    if (!(new SaveValue(getApplicationContext()).getCharging())) {
                        new SaveValue(getApplicationContext()).setCharging(true);
                        Intent i = new Intent(status.this, Charging.class);
                        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context
                        // that is not an activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra(Final.CHARGER_KEY,"Charging Connected");
                        context.startActivity(i);
                    }
                }
                else{
                    // The screen opens only if the flag shows the device was charging before, so
                    // repeated unplugged updates after the first are ignored.
                    if(new SaveValue(getApplicationContext()).getCharging()) {
                        new SaveValue(getApplicationContext()).setCharging(false);
                        Intent i = new Intent(status.this, Charging.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra(Final.CHARGER_KEY,"Charging Remove");
                        context.startActivity(i);
                    }

                }
            }
        }
    }


}
