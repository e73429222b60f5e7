/*
 * Plays a timed scan screen over the shared Final.userRunningApp list, then opens
 * OptimizeAnimation. When the list is empty, onCreate goes straight to OptimizeAnimation.
 * Otherwise it starts two things at once: a ring of four zoom animations that shows the app icons
 * one after another, and two Handler loops. One loop cycles the frame images with a percent label,
 * and the other animates the "Scanning for Malware" dots. The frame loop ends the scan when the
 * clock minute changes from the one recorded at start. It does so by clearing the shared scanning
 * flag, which the icon ring, the text loop and the back button all read.
 */
package com.teltavik.cleaner.master;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teltavik.cleaner.master.Classes.AppInfo;
import com.teltavik.cleaner.master.Constant.Final;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScaneAnimation extends AppCompatActivity {
    ImageView image1, image2, image3,image4;
    Animation zoomin, zoomin1,zoomin2,zoomin3;
    /**
     * Position in list of the icon shown next; each animation start advances it.
     */
    int index = 0;
    private int j=0;
    /**
     * Starts true, so back presses are refused from the first frame.
     */
    boolean scanning=true;
    TextView scanText,malware;
    float percent;
    ImageView scanImage;
    /**
     * Index into scaneIds of the next frame image to show.
     */
    int frameIndex=0;
    /**
     * The scan runs until the wall-clock minute changes, so it lasts anywhere from under a second
     * to about a minute. For example, a start at second 50 ends about 10 seconds later.
     */
    int startMinute;
    int startSecond;
    List<AppInfo> list;
    List <Integer> scaneIds;
    private static final String TAG = "animation";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_animation);
        list = Final.userRunningApp;
        Log.d(TAG, "onCreate: "+list.size());
        scanText=findViewById(R.id.scaneText);
        malware=findViewById(R.id.malware);
        // With no apps there is nothing to show, so the label jumps to 100 % and OptimizeAnimation
        // opens at once. The animation views are never looked up in this branch.
        if(list.size()==0){
            scanText.setText("100 %");
            startActivity(new Intent(this,OptimizeAnimation.class));
            Toast.makeText(getApplicationContext(),"Already scanned",Toast.LENGTH_LONG).show();
        }
        else {
            // Four separate Animation objects are loaded from the same resource, one per view, so
            // each can carry its own listener in the ring.
            zoomin = AnimationUtils.loadAnimation(this, R.anim.zoomin);
            zoomin1 = AnimationUtils.loadAnimation(this, R.anim.zoomin);
            zoomin2 = AnimationUtils.loadAnimation(this, R.anim.zoomin);
            zoomin3 = AnimationUtils.loadAnimation(this, R.anim.zoomin);
            image1 = findViewById(R.id.image1);
            image2 = findViewById(R.id.image2);
            image3 = findViewById(R.id.image3);
            image4 = findViewById(R.id.image4);
            scanImage = findViewById(R.id.scanImage);
            startMinute = getMinute();
            startSecond = Calendar.getInstance().get(Calendar.SECOND) - 1;
            // scaneIds must be filled before scanAnimation posts frameRunnable, which reads it.
            prepareImages();
            if (list.size() != 0) {
                startAnimation();
                scanAnimation();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void prepareImages(){
        scaneIds=new ArrayList<>();
        scaneIds.add(R.drawable.ss1);
        scaneIds.add(R.drawable.ss2);
        scaneIds.add(R.drawable.ss3);
        scaneIds.add(R.drawable.ss4);
        scaneIds.add(R.drawable.ss5);
        scaneIds.add(R.drawable.ss6);
        scaneIds.add(R.drawable.ss7);
        scaneIds.add(R.drawable.ss8);
        scaneIds.add(R.drawable.ss9);
        scaneIds.add(R.drawable.ss10);
        scaneIds.add(R.drawable.ss11);
        scaneIds.add(R.drawable.ss12);
        scaneIds.add(R.drawable.ss13);
    }

    /**
     * The four animations form a ring: each one's end starts the next view, and the last restarts
     * image1 while scanning is true. Every start advances index through check().
     */
    private void startAnimation() {
        Log.d(TAG, "startAnimation: ");
        image1.setImageDrawable(list.get(index).getIcon());
        // View.startAnimation only schedules the animation for the view's next draw, so the
        // listeners set below are already attached when its start callback fires.
        image1.startAnimation(zoomin);
        zoomin.reset();
        zoomin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                check();
                index++;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image2.setImageDrawable(list.get(index).getIcon());
                image2.startAnimation(zoomin1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        zoomin1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                check();
                index++;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image3.setImageDrawable(list.get(index).getIcon());
                image3.startAnimation(zoomin2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        zoomin2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                check();
                index++;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image4.setImageDrawable(list.get(index).getIcon());
                image4.startAnimation(zoomin3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        zoomin3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                check();
                index++;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // While scanning, all four views are cleared and the ring restarts on image1 with
                // the next icon, so each pass of the ring shows four icons.
                if(scanning) {
                    image1.setImageDrawable(null);
                    image2.setImageDrawable(null);
                    image3.setImageDrawable(null);
                    image4.setImageDrawable(null);
                    image1.setImageDrawable(list.get(index).getIcon());
                    image1.startAnimation(zoomin);
                }
                else{
                    // Once scanning is over, nothing restarts image1, so the ring stops after this
                    // pass and OptimizeAnimation opens.
                    zoomin.setRepeatCount(0);
                    zoomin1.setRepeatCount(0);
                    zoomin2.setRepeatCount(0);
                    zoomin3.setRepeatCount(0);
                    startActivity(new Intent(ScaneAnimation.this,OptimizeAnimation.class));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The wrap happens before the caller's increment, so the last index goes back to -1 and the
     * increment brings it to 0. For size 3 the icons shown are 0,1,2,0,1,2,...
     */
    public void check() {
        if (index == list.size() - 1) {
            index = -1;
        }
    }
    /**
     * Next dot state to show: 0, 1 or 2.
     */
    int dotState=0;
    /**
     * dotState holds the next state, so successive calls show one, two, then three dots and repeat.
     */
    private void changeText(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(dotState==0) {
                    malware.setText("Scanning for Malware.");
                    dotState = 1;
                }
                else if(dotState==1) {
                    malware.setText("Scanning for Malware..");
                    dotState = 2;
                }
                else {
                    malware.setText("Scanning for Malware...");
                    dotState = 0;
                }
            }
        });
    }

    private void scanAnimation() {
        // The frame loop starts after 100 ms and the text loop after 700 ms, and each runnable
        // then reposts itself.
        mFrameHandler.postDelayed(frameRunnable, 100);
        mTextHandler.postDelayed(textRunnable, 700);
    }

    private void changeImage(final int i){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scanImage.setImageResource(scaneIds.get(i));
                // The label comes from the current clock second, not from how far the scan has got
                // through the list.
                scanText.setText((int)getPercent()+" %");
            }
        });
    }
    private Handler mFrameHandler = new Handler();
    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            changeImage(frameIndex);
            frameIndex++;
            // frameIndex wraps when it reaches size, so frames cycle over indexes 0..12.
            if(frameIndex==scaneIds.size()){
                frameIndex=0;
            }
            // Reschedules every 120 ms until the current minute is no longer startMinute.
            if(startMinute==getMinute()) {
                mFrameHandler.postDelayed(frameRunnable, 120);
            }else{
                mFrameHandler.removeCallbacks(frameRunnable);
                mTextHandler.removeCallbacks(textRunnable);
                // Clearing scanning lets zoomin3's end handler open OptimizeAnimation, ends
                // textRunnable's rescheduling and unlocks the back button.
                scanning=false;
            }
        }
    };
    @Override
    protected void onPause() {

        // Any departure from the screen ends the activity, whether OptimizeAnimation opening or
        // the app going to the background, so a scan is never resumed later.
        finish();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending callbacks keeps both loops from touching this activity's views
        // after it is destroyed.
        mFrameHandler.removeCallbacks(frameRunnable);
        mTextHandler.removeCallbacks(textRunnable);
        super.onDestroy();
    }

    private Handler mTextHandler = new Handler();
    private Runnable textRunnable = new Runnable() {
        @Override
        public void run() {
            changeText();
            if(scanning) {
                // After scanning turns false, the text loop stops following its current update.
                mTextHandler.postDelayed(textRunnable, 700);
            }
        }
    };

    @Override
    public void onBackPressed() {
       // Back is refused during the scan. After it, back stops the four animations and both
       // handler loops before the default back handling runs.
       if(scanning){
           Toast.makeText(getApplicationContext(),"Scanning...",Toast.LENGTH_SHORT).show();
       }else {
           zoomin.cancel();
           zoomin1.cancel();
           zoomin2.cancel();
           zoomin3.cancel();
           image1.clearAnimation();
           image2.clearAnimation();
           image3.clearAnimation();
           image4.clearAnimation();
           mFrameHandler.removeCallbacks(frameRunnable);
           mTextHandler.removeCallbacks(textRunnable);
           super.onBackPressed();
       }
    }

    public int getMinute(){
       return  Calendar.getInstance().get(Calendar.MINUTE);
    }
    public int getSecond(){
        return  Calendar.getInstance().get(Calendar.SECOND);
    }
    /**
     * Computes second*100/60 with integer division and then widens the result to float; second 0
     * counts as 60 so that it shows 100. For example, second 30 gives 3000/60 = 50 and second 59
     * gives 5900/60 = 98. The scan ends when the minute changes, that is at second 0, so the label
     * climbs toward 100 near the end.
     */
    public float getPercent(){
        int second=getSecond();
        if(second==0){
            second=60;
        }
        percent= (second*100)/60;
        return percent;
    }
}
