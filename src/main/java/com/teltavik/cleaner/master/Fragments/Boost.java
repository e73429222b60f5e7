/*
 * Shows a boost screen: on start and resume it plays short image-frame animations and fills an arc
 * tied to the number of running user apps, and a tap on the image kills apps, plays a ten-frame
 * animation, fills the arc to 100 and opens OptimizeAnimation. A 60-second window is kept in
 * SaveValue as epoch seconds; inside it the screen shows an Optimal state instead of boosting.
 * imageIndex is shared by the start and boost animations, and click blocks a second boost until
 * the arc thread passes 99. Arc filling runs on a plain thread that posts each step to the UI
 * thread.
 */
package com.teltavik.cleaner.master.Fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.teltavik.cleaner.master.Classes.Apps;
import com.teltavik.cleaner.master.Classes.SaveValue;
import com.teltavik.cleaner.master.Constant.Final;
import com.teltavik.cleaner.master.OptimizeAnimation;
import com.teltavik.cleaner.master.R;
import com.teltavik.cleaner.master.RunningApps;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Boost extends Fragment implements View.OnClickListener {
    private static final String TAG = "Boost";
    private InterstitialAd mInterstitialAd;
    private TextView boostPercentage, textViewTotalApps, textViewDrainingApp;
    private ImageView boostImage;
    private ArcProgress boostArc;
    private List<Integer> boost_images_ids, startAnimIds;
    private int imageIndex;
    private AdView mAdView;
    private FloatingActionButton fabAllApps, fabDrainingApp;
    /**
     * Persists the last boost time and the date it was last refreshed, read by every check of the
     * 60-second window.
     */
    SaveValue saveValue;
    float progress;
    /**
     * Delay between boost frames; it drops to 70 ms at frame 6 and is not set back, so later
     * boosts in this instance run at 70 ms throughout.
     */
    private long waitTime = 100;
    /**
     * Set when a boost starts and cleared when the arc thread passes 99, so repeated taps during a
     * boost are ignored.
     */
    boolean click = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        saveValue = new SaveValue(getActivity());
        View view = inflater.inflate(R.layout.boost, container, false);
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // On first run no date is stored, so today's is saved to give the comparison below
        // something to parse.
        if (saveValue.getDate().equals("")) {
            saveValue.saveDate(getCurrentDate());
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date savedDate = simpleDateFormat.parse(saveValue.getDate());
            Date currentDate = simpleDateFormat.parse(getCurrentDate());

            // When the stored date differs from today, both date and boost time are refreshed;
            // saving the time as now also puts the screen in the Optimal state for the next 60
            // seconds.
            if (savedDate.compareTo(currentDate) != 0) {
                saveValue.saveDate(getCurrentDate());
                saveValue.saveTime(getCurrentTime());
                Toast.makeText(getActivity(),"true", Toast.LENGTH_SHORT).show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        getViews(view);
        prepareImages();

        // Running apps are collected only when the shared list is empty, so an earlier scan is
        // reused while it has entries.
        if(Final.userRunningApp.size()<=0){
            Apps.RunningApps(getActivity());
        }

        return view;
    }


    @Override
    public void onStart() {
        onStartAnimation();
        // progress is cast to int and passed as the arc's end point; the loop in startArcAnimation
        // runs up to it inclusively.
        startArcAnimation((int) progress);
        super.onStart();
    }

    private void getViews(View view) {
        boostPercentage = view.findViewById(R.id.boostPersentage);
        textViewTotalApps = view.findViewById(R.id.totalApps);
        textViewDrainingApp = view.findViewById(R.id.drainingapp);
        boostImage = view.findViewById(R.id.boostAnimationImage);
        boostImage.setOnClickListener(this);
        boostArc = view.findViewById(R.id.boostArc);
        // A 252-degree arc leaves a gap at the bottom instead of a full ring.
        boostArc.setArcAngle(252);
        boostArc.setUnfinishedStrokeColor(Color.parseColor("#cdd2dc"));
        boostArc.setFinishedStrokeColor(Color.parseColor("#006cff"));
        fabAllApps = view.findViewById(R.id.fab);
        fabDrainingApp = view.findViewById(R.id.fab1);
        fabAllApps.setOnClickListener(this);
        fabDrainingApp.setOnClickListener(this);


    }


    /**
     * Ten boost frames and seven start frames; the boost animation ends when imageIndex reaches
     * ten.
     */
    private void prepareImages() {
        boost_images_ids = new ArrayList<>();
        boost_images_ids.add(R.drawable.b7);
        boost_images_ids.add(R.drawable.b15);
        boost_images_ids.add(R.drawable.b7);
        boost_images_ids.add(R.drawable.b16);
        boost_images_ids.add(R.drawable.b7);
        boost_images_ids.add(R.drawable.b18);
        boost_images_ids.add(R.drawable.b7);
        boost_images_ids.add(R.drawable.z2);
        boost_images_ids.add(R.drawable.z3);
        boost_images_ids.add(R.drawable.z6);

        startAnimIds = new ArrayList<>();
        startAnimIds.add(R.drawable.z4);
        startAnimIds.add(R.drawable.z3);
        startAnimIds.add(R.drawable.z2);
        startAnimIds.add(R.drawable.b11);
        startAnimIds.add(R.drawable.b7);
        startAnimIds.add(R.drawable.b15);
        startAnimIds.add(R.drawable.b7);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.boostAnimationImage:
                imageIndex=0;
                // getTime() is the saved boost in seconds since the epoch. A stored 0 means never
                // boosted.
                if(saveValue.getTime()+60 >=getCurrentTime() && saveValue.getTime()!=0){
                    boostArc.setProgress(100);
                    boostPercentage.setText("Optimal");
                    textViewTotalApps.setText("Memory:Fast");
                    textViewDrainingApp.setText("Battery:Efficient");
                    Toast.makeText(getActivity(), "You in optimal state", Toast.LENGTH_SHORT).show();
                }else {
                    if(click)
                        return;
                    click = true;
                    Apps.killApps(getActivity());
                    startBoostAnimation();
                    // Saving now starts the 60-second window that the Optimal checks above and in
                    // onResume test.
                    saveValue.saveTime(getCurrentTime());
                    textViewDrainingApp.setText("Draining App");
                }
                break;
            case R.id.fab:
                if(saveValue.getTime()+60 >=getCurrentTime() && saveValue.getTime()!=0){
                    Toast.makeText(getActivity(), "You in optimal state", Toast.LENGTH_SHORT).show();
                }else {
                    getActivity().startActivity(new Intent(getActivity(), RunningApps.class));
                }
                break;
            case R.id.fab1:
                if(saveValue.getTime()+60 >=getCurrentTime() && saveValue.getTime()!=0){
                    Toast.makeText(getActivity(), "You in optimal state", Toast.LENGTH_SHORT).show();

                }else {
                    // Unlike the image tap, this path kills apps without saving the time, so the
                    // 60-second window is not started here.
                    Apps.killApps(getActivity());
                    getActivity().startActivity(new Intent(getActivity(), OptimizeAnimation.class));
                }
                break;
        }
    }

    private void startBoostAnimation() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // A replaced fragment has no activity left to show frames in.
                if (!isAdded()) {
                    return;
                }
                // From the seventh frame on the delay shortens, so the end of the animation plays
                // faster.
                if (imageIndex == 6) {
                    waitTime = 70;
                }
                // After all ten frames the arc fills to 100, and reaching 100 is what opens
                // OptimizeAnimation.
                if (imageIndex == boost_images_ids.size()) {
                    startArcAnimation(100);
                } else {
                    changeImage(imageIndex, true);
                    imageIndex++;
                    startBoostAnimation();
                }
            }
        }, waitTime);
    }

    private void startArcAnimation(int to) {
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Each step sleeps 25 ms, so filling to 100 takes 101 steps and about 2.5
                    // seconds.
                    for (int i = 0; i <= to; i++) {
                        Thread.sleep(25);
                        // Stops once the fragment is replaced, as it has no activity left.
                        if (!isAdded()) {
                            return;
                        }
                        changePercent(i);
                        // i passes 99 only when the target is 100 or more, so filling to a smaller
                        // app count never opens the activity.
                        if (i > 99) {
                            click = false;
                            startActivity(new Intent(getActivity(), OptimizeAnimation.class));
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        };
        new Thread(progressRunnable).start();
    }

    private void changePercent(final int percent) {
        // Called from the arc worker thread, so the view update is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                boostArc.setProgress(percent);
            }
        });
    }

    private void changeImage(final int index, final boolean boosting) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // boosting picks the ten-frame boost list; otherwise the seven-frame start list is
                // used.
                if (boosting) {
                    boostImage.setImageResource(boost_images_ids.get(index));
                } else {
                    if (index > startAnimIds.size())
                        return;
                    boostImage.setImageResource(startAnimIds.get(index));

                }
            }
        });
    }

    /**
     * Plays the seven start frames at 100 ms intervals, sharing imageIndex with the boost
     * animation, so it stops once a boost starts.
     */
    public void onStartAnimation() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The chain stops at the last start frame, when a boost begins, or once the
                // fragment is no longer added.
                if (imageIndex == startAnimIds.size() || click || !isAdded()) {
                    return;
                }
                changeImage(imageIndex, false);
                imageIndex++;
                onStartAnimation();
            }
        }, 100);

    }

    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        // Resetting the index lets the start animation replay from its first frame on each resume.
        imageIndex = 0;
        onStartAnimation();
        if(saveValue.getTime()+60 >=getCurrentTime() && saveValue.getTime()!=0){
            boostArc.setProgress(100);
            boostPercentage.setText("Optimal");
            textViewTotalApps.setText("Memory:Fast");
            textViewDrainingApp.setText("Battery:Efficient");
        }else {
            // Outside the window, the arc fills to the running-app count shown as a percent, e.g.
            // 12 apps gives an arc of 12 and "Boost Phone by 12%".
            startArcAnimation(Final.userRunningApp.size());
            textViewTotalApps.setText("Total Apps " + Final.userRunningApp.size());
            boostPercentage.setText("Boost Phone by " + Final.userRunningApp.size() + "%");
            textViewDrainingApp.setText("Draining App");
        }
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

    ////////////////////////////////////////TIMER////////////////////////////////////////////////////////
    public long getCurrentTime() {

        // Seconds since the epoch, so the 60-second window also holds across midnight.
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Today's date as text, stored in SaveValue and parsed in onCreateView to detect a new day.
     */
    public String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(new Date());
    }
}
