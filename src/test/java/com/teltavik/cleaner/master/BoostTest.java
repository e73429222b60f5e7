/*
 * Runs Robolectric tests for the Boost screen and the RunningApps activity. The KillRecorder
 * shadow stands in for ActivityManager.killBackgroundProcesses and only records package names.
 * Before each test, Notes and Game run in separate processes. The tests cover a boost tap, the
 * 60-second optimal window stored through SaveValue, the two fab buttons, and taps or screen
 * changes while Boost's frames and arc are still running.
 */
package com.teltavik.cleaner.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.cleaner.master.Classes.SaveValue;
import com.teltavik.cleaner.master.Constant.Final;
import com.teltavik.cleaner.master.Fragments.Boost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTest.KillRecorder.class)
public class BoostTest {
    private MainActivity activity;

    /**
     * Records every package whose background processes are killed.
     */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends ShadowActivityManager {
        /**
         * Kept static because each ActivityManager gets its own shadow instance, and cleared in
         * runTwoApps so every test starts from empty.
         */
        static final List<String> killed = new ArrayList<>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            // The real method is not called, so nothing is killed and only the order of calls is
            // kept.
            killed.add(packageName);
        }
    }

    @Before
    public void runTwoApps() throws Exception {
        KillRecorder.killed.clear();
        Final.userRunningApp.clear();
        Phone.install("com.example.notes", "Notes", 0);
        Phone.install("com.example.game", "Game", 0);
        // Two processes, one per app, give the order Notes then Game, and the kill assertions
        // expect that order.
        Phone.run(new String[]{"com.example.notes"}, new String[]{"com.example.game"});
    }

    private void start() {
        activity = Phone.startApp();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tapKillsTheRunningAppsThenASecondTapFindsThePhoneOptimal() throws Exception {
        start();
        // With these two user apps running, the label shows 2%.
        assertEquals("Boost Phone by 2%", text(R.id.boostPersentage));

        activity.findViewById(R.id.boostAnimationImage).performClick();
        assertEquals(Arrays.asList("com.example.notes", "com.example.game"), KillRecorder.killed);
        // A stored time other than 0 means the boost started its optimal window.
        assertNotEquals(0, new SaveValue(activity).getTime());
        assertEquals(OptimizeAnimation.class.getName(), Phone.nextStarted().getComponent().getClassName());

        // This second tap falls inside the window that the first tap started, so it shows Optimal
        // and a toast instead of boosting again.
        activity.findViewById(R.id.boostAnimationImage).performClick();
        assertEquals("Optimal", text(R.id.boostPersentage));
        assertEquals("You in optimal state", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapWhileTheIntroFramesPlayStillRunsTheBoostToTheEnd() throws Exception {
        // The activity is built directly, and 250 ms of looper time runs the intro frames only
        // part of the way before the tap.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        activity.findViewById(R.id.boostAnimationImage).performClick();
        assertEquals(OptimizeAnimation.class.getName(), Phone.nextStarted().getComponent().getClassName());
    }

    @Test
    public void leavingWhileTheArcFillsStopsIt() throws Exception {
        // Exceptions from any thread, including the arc's own thread, are collected here. The old
        // default handler is restored in finally so later tests keep it.
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            start();
            ImageView image = activity.findViewById(R.id.boostAnimationImage);
            image.performClick();
            // The test waits until the image shows z6 before it moves the looper on.
            Phone.waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.z6);
            // The next step starts the arc's thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Real sleeps are needed because the arc's thread does not run on the paused looper.
            Thread.sleep(200);
            // Switching to Clean removes Boost while the arc's thread is still running. No crash
            // may be recorded during the next 300 ms.
            activity.findViewById(R.id.clean).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(300);
            assertEquals(List.of(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void runningAppsListsTheRunningAppsAndARowOpensItsDetails() throws Exception {
        start();
        activity.findViewById(R.id.fab).performClick();
        Intent intent = Phone.nextStarted();
        assertEquals(RunningApps.class.getName(), intent.getComponent().getClassName());

        RunningApps runningApps = Robolectric.buildActivity(RunningApps.class, intent).setup().get();
        RecyclerView list = Phone.laidOut(runningApps.findViewById(R.id.recycler_view));
        // Both running apps get a row, and row 1 is Game, following the process order.
        assertEquals(2, list.getChildCount());
        assertEquals("Game", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
        list.getChildAt(1).performClick();
        Intent details = Phone.nextStarted();
        // Tapping a row opens the system app details page for that package.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.game", details.getDataString());
    }

    @Test
    public void drainingAppsAreKilledAndOptimizeAnimationOpens() throws Exception {
        start();
        // fab1 kills every app in Final.userRunningApp, empties the list and opens
        // OptimizeAnimation, which matches Apps.killApps.
        activity.findViewById(R.id.fab1).performClick();
        assertEquals(Arrays.asList("com.example.notes", "com.example.game"), KillRecorder.killed);
        assertTrue(Final.userRunningApp.isEmpty());
        assertEquals(OptimizeAnimation.class.getName(), Phone.nextStarted().getComponent().getClassName());
    }

    @Test
    public void theOptimalStateLastsSixtySecondsAndANewDayStartsIt() throws Exception {
        Boost boost = new Boost();
        SaveValue saveValue = new SaveValue(Phone.context());
        saveValue.saveDate(boost.getCurrentDate());
        // Times are in seconds, so a time 61 seconds ago with today's date lies just outside the
        // 60-second window, and fab opens RunningApps.
        saveValue.saveTime(boost.getCurrentTime() - 61);
        start();
        activity.findViewById(R.id.fab).performClick();
        assertEquals(RunningApps.class.getName(), Phone.nextStarted().getComponent().getClassName());

        // Now 30 seconds have passed, which is inside the window, so fab only shows the optimal
        // toast.
        saveValue.saveTime(boost.getCurrentTime() - 30);
        activity.findViewById(R.id.fab).performClick();
        assertEquals("You in optimal state", ShadowToast.getTextOfLatestToast());

        // A stored day that is not today starts a fresh window now.
        saveValue.saveDate("2000/01/01");
        // A stored day that is not today makes start() save today's date and show Optimal.
        saveValue.saveTime(0);
        start();
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), saveValue.getDate());
        assertEquals("Optimal", text(R.id.boostPersentage));
    }
}
