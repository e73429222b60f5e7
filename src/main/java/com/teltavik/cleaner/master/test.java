/*
 * Loads the zoomin animation and attaches it to a single image on the temp layout.
 */
package com.teltavik.cleaner.master;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class test extends AppCompatActivity {
     ImageView  boostAnimationImage;
    Animation zoomin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp);
        boostAnimationImage=findViewById(R.id.boostAnimationImage);
        zoomin = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        // setAnimation attaches the animation to the view, which plays it when the view is drawn.
        boostAnimationImage.setAnimation(zoomin);
    }
}
