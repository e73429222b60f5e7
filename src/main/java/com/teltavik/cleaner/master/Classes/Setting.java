package com.teltavik.cleaner.master.Classes;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Reads and changes the phone's Bluetooth, Wi-Fi, sync, auto-rotate and ringer settings.
 */
public class Setting {

    /**
     * False when the phone has no Bluetooth adapter.
     */
    public static boolean isBtEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static void setBluetooth(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (enable) {
            adapter.enable();
        } else {
            adapter.disable();
        }
    }

    public static boolean isWifiEnable(Context context) {
        return getWifiManager(context).isWifiEnabled();
    }

    /**
     * Turns Wi-Fi off when it is on and on when it is off.
     */
    public static void changeWifiState(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean getSync() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    public static void changeSync(boolean enable) {
        ContentResolver.setMasterSyncAutomatically(enable);
    }

    /**
     * Auto-rotate as Settings.System keeps it: 1 on, 0 off.
     */
    public static int isScreenEnable(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    public static void setAutoOrientationEnabled(Context context, boolean enable) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enable ? 1 : 0);
    }

    /**
     * AudioManager's ringer mode.
     */
    public static int getMode(Context context) {
        return getAudioManager(context).getRingerMode();
    }

    /**
     * Moves the ringer from normal to vibrate, vibrate to silent and silent to normal, and returns
     * the new state: 0 sound on, 1 vibrate, 2 silent.
     */
    public static int changeMode(Context context) {
        AudioManager audioManager = getAudioManager(context);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                return 1;
            case AudioManager.RINGER_MODE_VIBRATE:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                return 2;
            default:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                return 0;
        }
    }

    private static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
