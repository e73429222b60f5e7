/*
 * Shows toggles for Bluetooth, Wi-Fi, sync and auto-rotation, plus a ringer-mode icon and a
 * location-settings shortcut, all backed by static Setting calls. check() copies the current
 * system state into the widgets on create and again on every resume, so changes made outside this
 * screen appear on return. Each toggle's listener writes its new state back through Setting. A
 * banner ad follows the activity's pause, resume and destroy. An interstitial loaded in onCreate
 * is shown on back press, and the activity finishes when that ad closes.
 */
package com.teltavik.cleaner.master;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.teltavik.cleaner.master.Classes.Setting;

public class ServicesUsing extends AppCompatActivity {
    ImageView imageViewMode,imageViewLocation;
    ToggleButton blueTooth, screenOrientation, sync, wifi;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private static final String TAG = "services";
    @Override
    protected void onResume() {
        // This runs after onCreate has attached the listeners, so any toggle whose checked state
        // changes here fires its listener with the value just read from Setting.
        check();
        if (mAdView != null) {
            mAdView.resume();
        }
        Log.d(TAG, "onResume: ");
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.services_using);
        mAdView= findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The ad is loaded up front so it can be ready when the user presses back.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // When the interstitial was shown on back press, closing it is how the screen is
                // left, because back showed the ad instead of going back.
                finish();
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
            }

        });
        imageViewMode=findViewById(R.id.mode);
        imageViewLocation=findViewById(R.id.imageViewLocation);
        sync = findViewById(R.id.syc);
        blueTooth = findViewById(R.id.blueTooth);
        wifi = findViewById(R.id.wifi);
        screenOrientation = findViewById(R.id.screenOrientation);
        // This first check() runs before any listener is attached, so setting the initial states
        // calls nothing in Setting.
        check();
        sync.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Setting.changeSync(isChecked);
            }
        });
        screenOrientation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Setting.setAutoOrientationEnabled(getApplicationContext(), isChecked);
            }
        });
        blueTooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Setting.setBluetooth( isChecked);
            }
        });
        wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // changeWifiState flips Wi-Fi, so it runs only when the toggle and Wi-Fi differ,
                // not when check() shows a change made elsewhere.
                if (isChecked != Setting.isWifiEnable(getApplicationContext())) {
                    Setting.changeWifiState(getApplicationContext());
                }
            }
        });
        imageViewMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The returned mode picks the icon: 0 shows sound on, 1 vibrate and 2 sound off;
               // any other value leaves the icon unchanged.
               int mode= Setting.changeMode(getApplicationContext());
               if(mode==0){
                   imageViewMode.setImageResource(R.drawable.sound_on);
               }else if(mode==1){
                   imageViewMode.setImageResource(R.drawable.vibrate);
               }else if(mode==2){
                   imageViewMode.setImageResource(R.drawable.sound_off);
               }
            }
        });
        imageViewLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
    }

    private void check() {
        blueTooth.setChecked(Setting.isBtEnable());
        wifi.setChecked(Setting.isWifiEnable(getApplicationContext()));
        sync.setChecked(Setting.getSync());
        // Setting.isScreenEnable returns an int; any value other than 0 or 1 leaves the toggle as
        // it was.
        if (Setting.isScreenEnable(getApplicationContext()) == 0) {
            screenOrientation.setChecked(false);
        } else if (Setting.isScreenEnable(getApplicationContext()) == 1) {
            screenOrientation.setChecked(true);
        }
        // Any ringer mode other than silent or normal shows the vibrate icon.
        if(Setting.getMode(getApplicationContext())==AudioManager.RINGER_MODE_SILENT){
            imageViewMode.setImageResource(R.drawable.sound_off);
        }
        else if(Setting.getMode(getApplicationContext())==AudioManager.RINGER_MODE_NORMAL){

            imageViewMode.setImageResource(R.drawable.sound_on);

        }else{
            imageViewMode.setImageResource(R.drawable.vibrate);
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // If the interstitial has not finished loading, back works normally with no ad.
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }
        else{
            super.onBackPressed();
        }
    }
}
