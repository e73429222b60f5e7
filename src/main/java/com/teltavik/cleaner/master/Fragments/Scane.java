/*
 * Plays a short frame animation when the image is tapped, then opens ScaneAnimation. The tap
 * handler sets a busy flag and starts a chain of delayed main-thread callbacks. Each callback
 * shows the next drawable from a fixed ten-item list. The callback after the last frame opens the
 * next screen and clears the flag. The frame index i and the click flag are the state the chain
 * shares. onResume puts the first frame back, and the banner ad follows the fragment's lifecycle.
 */
package com.teltavik.cleaner.master.Fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.teltavik.cleaner.master.OptimizeAnimation;
import com.teltavik.cleaner.master.R;
import com.teltavik.cleaner.master.ScaneAnimation;

import java.util.ArrayList;
import java.util.List;

public class Scane extends Fragment implements View.OnClickListener {

    ImageView boostImage;
    List<Integer> boost_images_ids;
    private ArcProgress boostArc;
    private static final String TAG = "Boost";
    private int i;
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.scane, container, false);

        mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        getViews(rootView);

        prepareImages();
        return rootView;

    }

    private void getViews(View view) {

        boostImage = view.findViewById(R.id.boostAnimationImage);
        boostImage.setOnClickListener(this);
        boostArc = view.findViewById(R.id.boostArc);

        // A 360-degree arc draws the progress ring as a full circle, with the unfinished part in
        // the blue set below.
        boostArc.setArcAngle(360);
        boostArc.setUnfinishedStrokeColor(Color.parseColor("#006cff"));
    }

    private void prepareImages() {
        // Frames play in index order, with s7 recurring between the others. Ten entries at 80 ms
        // each give about 800 ms before the next screen opens.
        boost_images_ids = new ArrayList<>();
        boost_images_ids.add(R.drawable.s7);
        boost_images_ids.add(R.drawable.s15);
        boost_images_ids.add(R.drawable.s7);
        boost_images_ids.add(R.drawable.s16);
        boost_images_ids.add(R.drawable.s7);
        boost_images_ids.add(R.drawable.s18);
        boost_images_ids.add(R.drawable.s7);
        boost_images_ids.add(R.drawable.y2);
        boost_images_ids.add(R.drawable.y3);
        boost_images_ids.add(R.drawable.z6);
    }

    /**
     * Set while the animation chain runs, so further taps are ignored. Only the end of the chain
     * clears it, so a chain stopped early by the isAdded check leaves it set for this instance.
     */
    boolean click = false;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.boostAnimationImage){
            if (click){
                return;
            }
            click = true;
            // Restarts from the first frame. Each step of startBoostAnimation reads i and then
            // advances it.
            i = 0;
            startBoostAnimation();
        }
    }
    private void startBoostAnimation() {
        // The no-argument Handler binds to the calling thread's looper. Because the chain starts
        // from onClick, every step runs on the main thread, 80 ms after the previous one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A replaced fragment has no activity left to show frames in or start from.
                if (!isAdded()) {
                    return;
                }
                // Once frames 0 to 9 have been shown, i equals 10, the list size, so the next
                // screen opens instead of another frame.
                if (i==boost_images_ids.size()){
                    startActivity(new Intent(getActivity(),ScaneAnimation.class));
                    click = false;
                }else {
                    changeImage(i);
                    Log.d(TAG, "run: "+i);
                    i++;
                    startBoostAnimation();
                }
            }
        },80);
    }

    private void startArcAnimation() {
        Runnable arcRunnable = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i <= 100; i++) {
                    try {
                        Thread.sleep(25);
                        // Stops once the fragment is replaced, as it has no activity left.
                        if (!isAdded()) {
                            return;
                        }
                        changePercent(i);
                        if (i>99){
                            startActivity(new Intent(getActivity(),OptimizeAnimation.class));
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        };
        Thread arcThread = new Thread(arcRunnable);
        arcThread.start();
    }

    private void changePercent(final int i) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boostArc.setProgress(i);
            }
        });
    }

    private void changeImage(final int index) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boostImage.setImageResource(boost_images_ids.get(index));
            }
        });
    }

    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        // Clearing and then setting the image shows frame s7 again on return, because the
        // animation leaves its last frame, z6, on screen.
        boostImage.setImageDrawable(null);
        boostImage.setImageResource(R.drawable.s7);
        super.onResume();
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
}
