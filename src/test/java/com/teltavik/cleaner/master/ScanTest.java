/*
 * Tests the scan screen, ScaneAnimation, through a subclass whose clock minute the test sets.
 * scan() fills the static running-app list with distinct icons and builds the activity with
 * choreographer frames paused. Helpers then step the main looper and sample the views, checking
 * that icons cycle in order, that frames wrap round, and that back is refused while the scan runs.
 * Other tests check that the scan hands over to OptimizeAnimation once the minute becomes 0, or at
 * once when no apps run. Two tests start from MainActivity to check the tap that opens the scan.
 */
package com.teltavik.cleaner.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavik.cleaner.master.Classes.AppInfo;
import com.teltavik.cleaner.master.Constant.Final;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * Holds each icon in the order the apps were added, so indexOf turns a shown drawable into the
     * app's position, or -1 for an unknown drawable.
     */
    private final List<Drawable> icons = new ArrayList<>();
    private ScaneAnimation scan;

    @Before
    public void noRunningApps() {
        // Final.userRunningApp is static and shared across tests, so apps added by an earlier test
        // would otherwise show up in this one's scan.
        Final.userRunningApp.clear();
    }

    /**
     * The scan with the clock's minute held where the test puts it.
     */
    public static class HeldClock extends ScaneAnimation {
        /**
         * Static because Robolectric creates the activity instance, so the test can only reach the
         * minute through the class.
         */
        static int minute;

        @Override
        public int getMinute() {
            return minute;
        }
    }

    /**
     * Starts the scan with that many running apps in the last minute of an hour, which goes on
     * while the minute is held.
     */
    private void scan(int apps) {
        // Animation frames move the clock only when the test does.
        ShadowChoreographer.setPaused(true);
        for (int i = 0; i < apps; i++) {
            AppInfo info = new AppInfo();
            info.setIcon(new ColorDrawable(i));
            icons.add(info.getIcon());
            Final.userRunningApp.add(info);
        }
        // Fixing the minute at 59 keeps the scan running; a test changes it to 0 to end the scan.
        HeldClock.minute = 59;
        scan = Robolectric.buildActivity(HeldClock.class).setup().get();
    }

    /**
     * The apps' icons in the order the four image views show them, up to count of them.
     */
    private List<Integer> iconsShown(int count) {
        // A view counts as showing a new icon only when its drawable object differs from the one
        // seen at the previous step, so an icon held across several 20 ms steps is counted once.
        ImageView[] images = {scan.image1, scan.image2, scan.image3, scan.image4};
        Drawable[] last = new Drawable[4];
        List<Integer> shown = new ArrayList<>();
        // The step limit caps the looper time at 1000 × 20 ms = 20 s; if too few changes appear,
        // the list comes back short and the equality checks fail.
        for (int step = 0; step < 1000 && shown.size() < count; step++) {
            for (int i = 0; i < images.length; i++) {
                Drawable drawable = images[i].getDrawable();
                if (drawable != null && drawable != last[i]) {
                    shown.add(icons.indexOf(drawable));
                }
                last[i] = drawable;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return shown;
    }

    @Test
    public void aTapOpensTheScan() throws Exception {
        MainActivity activity = Phone.startApp();
        activity.findViewById(R.id.scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.boostAnimationImage).performClick();
        assertEquals(ScaneAnimation.class.getName(), Phone.nextStarted().getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheTapFramesEndOpensNothing() {
        MainActivity activity = Phone.tapThenLeave(R.id.scan, R.id.boost);
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theScanCyclesTheRunningAppsIconsAndRefusesBack() {
        scan(3);
        // With three apps, icons must appear as 0, 1, 2 and then wrap back to 0, 1, 2.
        assertEquals(Arrays.asList(0, 1, 2, 0, 1, 2), iconsShown(6));
        assertTrue(((TextView) scan.findViewById(R.id.malware)).getText().toString().startsWith("Scanning for Malware"));
        // While the scan runs, back must leave the activity open and only show the "Scanning..."
        // toast.
        scan.onBackPressed();
        assertFalse(scan.isFinishing());
        assertEquals("Scanning...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneRunningAppComesRoundAgain() {
        scan(1);
        // A single icon is counted again only when a view's drawable changes, so five zeros show
        // that the cycle keeps placing it anew.
        assertEquals(Arrays.asList(0, 0, 0, 0, 0), iconsShown(5));
    }

    @Test
    public void everyFrameComesRoundInOrder() {
        scan(1);
        List<Integer> frames = new ArrayList<>();
        // Samples the scan image once per 120 ms step, one sample more than there are frames, so
        // the last sample shows what follows the final frame.
        for (int frame = 0; frame <= scan.scaneIds.size(); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
            frames.add(shadowOf(scan.scanImage.getDrawable()).getCreatedFromResId());
        }
        List<Integer> expected = new ArrayList<>(scan.scaneIds);
        // After the listed frames, the image is expected to show ss1.
        expected.add(R.drawable.ss1);
        assertEquals(expected, frames);
    }

    @Test
    public void theScanEndsWhenTheMinuteTurnsToTheNextHourAndThenBackCloses() throws Exception {
        scan(2);
        // A full second at minute 59 must start nothing, which shows the scan does not end on time
        // alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(scan.getApplication()).peekNextStartedActivity());
        HeldClock.minute = 0;
        // Phone.nextStarted steps the looper until the start appears, giving the scan time to
        // notice the changed minute.
        assertEquals(OptimizeAnimation.class.getName(), Phone.nextStarted().getComponent().getClassName());
        scan.onBackPressed();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void withNoRunningAppsTheScanIsAlreadyDone() throws Exception {
        // With zero apps, the toast and the start of OptimizeAnimation must both come without the
        // test moving the minute.
        scan(0);
        assertEquals("Already scanned", ShadowToast.getTextOfLatestToast());
        assertEquals(OptimizeAnimation.class.getName(), Phone.nextStarted().getComponent().getClassName());
    }
}
