package com.teltavik.cleaner.master;

import android.os.Bundle;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown when a boost, clean or scan ends: zooms in the done image under a short text.
 */
public class OptimizeAnimation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimize_animation);
        findViewById(R.id.optimizeImage).startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoomin));
    }
}
