/*
 * Drives ServicesUsing's controls and checks the system settings they change on the Robolectric
 * phone. The first test toggles Bluetooth, Wi-Fi, sync and rotation, cycles the ringer through
 * three modes, taps location, and checks that back closes the screen. Starting values for Wi-Fi
 * and sync are read first, so those checks look for a flip rather than a fixed value. The second
 * test checks Setting's Bluetooth helpers when the device reports no Bluetooth support.
 */
package com.teltavik.cleaner.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.teltavik.cleaner.master.Classes.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void eachControlChangesItsSettingAndBackCloses() throws Exception {
        Context context = Phone.context();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Starting from normal fixes the order of the tap cycle checked below: vibrate, silent,
        // normal.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        boolean wifi = wifiManager.isWifiEnabled();
        boolean sync = ContentResolver.getMasterSyncAutomatically();
        ActivityController<ServicesUsing> controller = Robolectric.buildActivity(ServicesUsing.class).setup();
        ServicesUsing services = controller.get();

        ((ToggleButton) services.findViewById(R.id.blueTooth)).toggle();
        // The test expects one toggle to leave the default adapter enabled.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        ((ToggleButton) services.findViewById(R.id.wifi)).toggle();
        assertNotEquals(wifi, wifiManager.isWifiEnabled());
        // Wi-Fi changed elsewhere stays as it is when the screen comes back.
        controller.pause();
        wifiManager.setWifiEnabled(wifi);
        controller.resume();
        assertEquals(wifi, wifiManager.isWifiEnabled());
        // The toggle button must also show the state found on resume, not the one it had before
        // the pause.
        assertEquals(wifi, ((ToggleButton) services.findViewById(R.id.wifi)).isChecked());
        ((ToggleButton) services.findViewById(R.id.syc)).toggle();
        assertNotEquals(sync, ContentResolver.getMasterSyncAutomatically());
        ((ToggleButton) services.findViewById(R.id.screenOrientation)).toggle();
        // The rotation toggle is expected to turn on accelerometer rotation, stored as 1.
        assertEquals(1, Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));

        ImageView mode = services.findViewById(R.id.mode);
        // The arrays pair up by index; three taps run normal → vibrate → silent → normal, ending
        // where the test began.
        int[] ringerModes = {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_NORMAL};
        int[] images = {R.drawable.vibrate, R.drawable.sound_off, R.drawable.sound_on};
        for (int i = 0; i < 3; i++) {
            mode.performClick();
            assertEquals(ringerModes[i], audioManager.getRingerMode());
            assertEquals(images[i], shadowOf(mode.getDrawable()).getCreatedFromResId());
        }

        services.findViewById(R.id.imageViewLocation).performClick();
        // Location opens the system location settings by intent action, not an activity of the
        // app.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Phone.nextStarted().getAction());
        services.onBackPressed();
        assertTrue(services.isFinishing());
    }

    @Test
    public void withoutBluetoothItReadsOffAndNothingIsDone() {
        // With Bluetooth reported unsupported, Robolectric's getDefaultAdapter gives null. The
        // helpers must then read off and ignore the request to enable, without throwing.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertFalse(Setting.isBtEnable());
        Setting.setBluetooth(true);
        assertFalse(Setting.isBtEnable());
    }
}
