/*
 * Tests the status service's charging watcher, checks that the Charging, OptimizeAnimation,
 * CleanAnimation and test screens open, and checks SaveValue's defaults. plug broadcasts
 * ACTION_BATTERY_CHANGED with EXTRA_PLUGGED, idles the main looper so the receiver runs, and
 * returns the activity that was started, or null.
 */
package com.teltavik.cleaner.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.teltavik.cleaner.master.Classes.SaveValue;
import com.teltavik.cleaner.master.Constant.Final;
import com.teltavik.cleaner.master.Fragments.CleanAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ChargingTest {

    /**
     * Sends the battery state and returns the activity it opened, if any.
     */
    private static Intent plug(int plugged) {
        // EXTRA_PLUGGED is 0 when unplugged and a BATTERY_PLUGGED_* value otherwise.
        Phone.context().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theWatcherOpensChargingOncePerChangeWhileTheAppIsNotVisible() {
        // The service is started so that its receiver hears the broadcasts sent by plug.
        Robolectric.setupService(status.class);
        Intent connected = plug(BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(Charging.class.getName(), connected.getComponent().getClassName());
        assertEquals("Charging Connected", connected.getStringExtra(Final.CHARGER_KEY));
        // Only a change between plugged and unplugged opens Charging. Going from AC to USB is
        // still plugged, so nothing opens, and the same holds for a second 0.
        assertNull(plug(BatteryManager.BATTERY_PLUGGED_USB));
        assertEquals("Charging Remove", plug(0).getStringExtra(Final.CHARGER_KEY));
        assertNull(plug(0));

        new SaveValue(Phone.context()).setActivityVisible(true);
        // This is a real change from unplugged to plugged, but with the activity marked visible no
        // screen opens.
        assertNull(plug(BatteryManager.BATTERY_PLUGGED_USB));
    }

    @Test
    public void theScreensOpen() {
        // Keeps the zoom animations from running to their end while the screens start.
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(Phone.context(), Charging.class).putExtra(Final.CHARGER_KEY, "Charging Connected");
        Charging charging = Robolectric.buildActivity(Charging.class, intent).setup().get();
        assertEquals("Charging Connected", ((TextView) charging.findViewById(R.id.chargingText)).getText().toString());
        OptimizeAnimation optimize = Robolectric.setupActivity(OptimizeAnimation.class);
        // An animation attached to the image shows that the zoom was started on create.
        assertNotNull(optimize.findViewById(R.id.optimizeImage).getAnimation());
        assertFalse(Robolectric.setupActivity(CleanAnimation.class).isFinishing());
        assertNotNull(Robolectric.setupActivity(test.class).findViewById(R.id.boostAnimationImage).getAnimation());
    }

    @Test
    public void savedValuesStartEmpty() {
        // Each test starts with fresh preferences, so these are the unset defaults.
        SaveValue saveValue = new SaveValue(Phone.context());
        assertEquals("", saveValue.getDate());
        assertEquals(0, saveValue.getTime());
        assertFalse(saveValue.getCharging());
        assertFalse(saveValue.isActivityVisible());
    }
}
