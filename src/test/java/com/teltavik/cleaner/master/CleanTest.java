/*
 * Tests the Clean screen and Memory against StatFs figures registered for each path with
 * ShadowStatFs. GB converts one gigabyte into a block count, so sizes can be stated in gigabytes.
 */
package com.teltavik.cleaner.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltavik.cleaner.master.Classes.Memory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CleanTest {
    /**
     * 1024^3 is 2^30, which fits in an int, and the division gives the number of blocks in one
     * gigabyte.
     */
    private static final int GB = 1024 * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE;

    @Before
    public void storage() {
        // Phone: 4 GB, 1 GB of it free; card: 2 GB, 1.5 GB of it free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 * GB, GB, GB);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2 * GB, 3 * GB / 2, 3 * GB / 2);
    }

    @Test
    public void showsTheStorageThenATapPlaysTheFramesAndOpensOptimizeAnimation() throws Exception {
        MainActivity activity = Phone.startApp();
        activity.findViewById(R.id.clean).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first figure is the available space, 1 of 4 GB on the phone and 1.5 of 2 GB on the
        // card, followed by the total.
        assertEquals("1.00 GB/4.00 GB", text(activity, R.id.internalUse) + text(activity, R.id.internalTotal));
        assertEquals("1.50 GB/2.00 GB", text(activity, R.id.externalUse) + text(activity, R.id.externalTotal));
        // The bars show the used share: (4 - 1) / 4 = 75 for the phone and (2 - 1.5) / 2 = 25 for
        // the card.
        assertEquals(75, ((ProgressBar) activity.findViewById(R.id.phone)).getProgress());
        assertEquals(25, ((ProgressBar) activity.findViewById(R.id.card)).getProgress());

        ImageView image = activity.findViewById(R.id.boostAnimationImage);
        image.performClick();
        // The looper is advanced by four frames of 80 ms each.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80 * 4));
        assertEquals(R.drawable.c16, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Once the frames end, OptimizeAnimation opens and the image shows z6 again.
        assertEquals(OptimizeAnimation.class.getName(), Phone.nextStarted().getComponent().getClassName());
        assertEquals(R.drawable.z6, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void leavingBeforeTheFramesEndOpensNothing() {
        // Leaving Clean for Scan before the frames finish must not start any activity.
        MainActivity activity = Phone.tapThenLeave(R.id.clean, R.id.scan);
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void memoryGivesSizesInGigabytesWithTwoDecimalsAndTheUsedShareUnrounded() {
        // 4 * GB blocks times the block size equals 4 * 2^30 bytes.
        assertEquals(4L * 1024 * 1024 * 1024, Memory.getTotalInternalMemorySize());
        assertEquals("0.00", Memory.getSizeInString(1024 * 1024));
        // 1342177280 is 1.25 * 2^30.
        assertEquals("1.25", Memory.getSizeInString(1342177280L));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 3 * GB, 2 * GB, 2 * GB);
        // With 3 GB total and 2 GB available, the used share is 33.333..., which is checked to
        // within 0.01.
        assertEquals(33.33f, Memory.getInternalPercentage(), 0.01f);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
