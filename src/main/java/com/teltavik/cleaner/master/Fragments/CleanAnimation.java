/*
 * Activity that only sets the clean_animation layout as its content, with no behavior of its own.
 */
package com.teltavik.cleaner.master.Fragments;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.teltavik.cleaner.master.R;

public class CleanAnimation extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_animation);

    }


}
