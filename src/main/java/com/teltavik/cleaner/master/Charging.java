package com.teltavik.cleaner.master;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.teltavik.cleaner.master.Constant.Final;

/**
 * Opened by status when the charger is plugged in or out; shows the text it was given.
 */
public class Charging extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charging);
        TextView chargingText = findViewById(R.id.chargingText);
        chargingText.setText(getIntent().getStringExtra(Final.CHARGER_KEY));
    }
}
