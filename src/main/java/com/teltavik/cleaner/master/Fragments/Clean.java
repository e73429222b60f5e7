/*
 * Shows internal and external storage use and, on a tap of the image, requests garbage collection
 * and plays a ten-frame animation at 80 ms per frame before opening OptimizeAnimation.
 * onCreateView loads a banner ad, binds the views, fills the frame list, tints both bars with
 * appColor and writes total and available sizes read from Memory. The counter i drives the frame
 * chain, and click blocks a second run until the chain ends. onResume puts the image back on its
 * first frame after an animation.
 */
package com.teltavik.cleaner.master.Fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.teltavik.cleaner.master.Classes.Memory;
import com.teltavik.cleaner.master.Constant.Final;
import com.teltavik.cleaner.master.OptimizeAnimation;
import com.teltavik.cleaner.master.R;

import java.util.ArrayList;
import java.util.List;

public class Clean extends Fragment implements View.OnClickListener {
    private static final String TAG = "Boost";
    List<Integer> boost_images_ids;
    ImageView boostImage;
    private ArcProgress boostArc;
    /**
     * Index of the next frame to show; reset to 0 at each tap and stepped by the frame chain.
     */
    private int i;
    private AdView mAdView;
    ProgressBar phone,card;
    TextView internalTotal,internalUse,externalTotal,externalUse;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clean, container, false);
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        getViews(view);
        prepareImages();
        phone.getProgressDrawable().setColorFilter(Color.parseColor(Final.appColor), PorterDuff.Mode.SRC_IN );
        card.getProgressDrawable().setColorFilter(Color.parseColor(Final.appColor), PorterDuff.Mode.SRC_IN );
        internalTotal.setText(Memory.getSizeInString(Memory.getTotalInternalMemorySize())+" GB");
        externalTotal.setText(Memory.getSizeInString(Memory.getTotalExternalMemorySize())+" GB");
        // The use labels get the available size with a trailing "GB/", while the total labels get
        // the total size with "GB".
        internalUse.setText(Memory.getSizeInString(Memory.getAvailableInternalMemorySize())+" GB/");
        externalUse.setText(Memory.getSizeInString(Memory.getAvailableExternalMemorySize())+" GB/");
        return view;
    }

    private void getViews(View view) {
        boostImage = view.findViewById(R.id.boostAnimationImage);
        boostImage.setOnClickListener(this);
        boostArc = view.findViewById(R.id.boostArc);
        // 360 degrees draws a closed ring.
        boostArc.setArcAngle(360);
        boostArc.setUnfinishedStrokeColor(Color.parseColor("#cdd2dc"));
        boostArc.setFinishedStrokeColor(Color.parseColor("#006cff"));
        phone = view.findViewById(R.id.phone);
        card = view.findViewById(R.id.card);
        // Percentages from Memory are cast to int, which truncates, e.g. 63.8 shows as 63.
        phone.setProgress((int) Memory.getInternalPercentage());
        card.setProgress((int) Memory.getExternalPercentage());
        internalTotal = view.findViewById(R.id.internalTotal);
        internalUse = view.findViewById(R.id.internalUse);
        externalTotal = view.findViewById(R.id.externalTotal);
        externalUse = view.findViewById(R.id.externalUse);
    }

    private void prepareImages() {
        boost_images_ids = new ArrayList<>();
        boost_images_ids.add(R.drawable.c7);
        boost_images_ids.add(R.drawable.c15);
        boost_images_ids.add(R.drawable.c7);
        boost_images_ids.add(R.drawable.c16);
        boost_images_ids.add(R.drawable.c7);
        boost_images_ids.add(R.drawable.c18);
        boost_images_ids.add(R.drawable.c7);
        boost_images_ids.add(R.drawable.x2);
        boost_images_ids.add(R.drawable.x3);
        boost_images_ids.add(R.drawable.z6);
    }

    /**
     * Set on a tap and cleared when the last frame has been shown, so taps during the animation
     * are ignored.
     */
    boolean click=false;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.boostAnimationImage:
                if(click)
                    return;
                click = true;
                i = 0;
                // runFinalization and gc only ask the runtime to collect this process's heap; it
                // may not act, and no result is read.
                freeMemory();
                startBoostAnimation();
                break;
        }
    }

    private void startBoostAnimation() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // A replaced fragment has no activity left to show frames in or start from.
                if (!isAdded()) {
                    return;
                }
                // With ten frames, i reaches 10 after about 800 ms, clears click and opens
                // OptimizeAnimation.
                if (i == boost_images_ids.size()) {
                    click = false;
                    startActivity(new Intent(getActivity(), OptimizeAnimation.class));

                } else {
                    changeImage(i);
                    Log.d(TAG, "run: "+i);
                    i++;
                    startBoostAnimation();
                }
            }
        }, 80);

    }

    private void changeImage(final int index) {
        // The handler chain already runs on the UI thread, so this post takes no extra thread hop.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boostImage.setImageResource(boost_images_ids.get(index));
            }
        });
    }


    @Override
    public void onResume() {
        if(mAdView!=null){
            mAdView.resume();
        }

        // Clearing first and then setting the c7 frame restores the idle image after a finished
        // animation.
        boostImage.setImageDrawable(null);
        boostImage.setImageResource(R.drawable.c7);
        super.onResume();

    }
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onPause() {
        if(mAdView!=null){
            mAdView.pause();
        }
        super.onPause();

    }

    @Override
    public void onDestroy() {
        if(mAdView!=null){
            mAdView.destroy();
        }
        super.onDestroy();
    }


}
