/*
 * Checks one run of MainActivity under Robolectric, from launch through each bottom control to
 * pause. After setup, the container must hold Boost, the first service started must be status, and
 * SaveValue must report the activity visible. Each control is then tapped in turn, and the
 * fragment in R.id.container is compared with the expected screen. The services control must start
 * ServicesUsing, and pausing must clear the visible flag.
 */
package com.teltavik.cleaner.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.cleaner.master.Classes.SaveValue;
import com.teltavik.cleaner.master.Fragments.BackupApp;
import com.teltavik.cleaner.master.Fragments.Boost;
import com.teltavik.cleaner.master.Fragments.Clean;
import com.teltavik.cleaner.master.Fragments.DeleteApp;
import com.teltavik.cleaner.master.Fragments.Scane;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsBoostStartsTheWatcherAndEachControlOpensItsScreen() throws Exception {
        // setup() runs create, start and resume, so the checks below see the activity as a
        // launched, resumed screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(shown(activity) instanceof Boost);
        // getNextStartedService removes the first service intent recorded by the shadow, so status
        // must be the first service started during setup, not merely one of them.
        assertEquals(status.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertTrue(new SaveValue(activity).isActivityVisible());

        // The two arrays pair up by index, and ending on boost checks that the first screen can be
        // opened again after the others.
        int[] controls = {R.id.clean, R.id.scan, R.id.apps, R.id.backup, R.id.boost};
        Class<?>[] screens = {Clean.class, Scane.class, DeleteApp.class, BackupApp.class, Boost.class};
        for (int i = 0; i < controls.length; i++) {
            // A person taps on once the screen has settled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            activity.findViewById(controls[i]).performClick();
            // idle() runs the queued main-looper tasks without moving the clock, so the fragment
            // change has happened before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], shown(activity).getClass());
            // DeleteApp loads its list on a worker thread.
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            // On screens without a recycler_view, list is null and the wait ends at once;
            // otherwise Phone.waitFor steps the looper in 50 ms slices until an adapter is set,
            // failing after 10 s.
            Phone.waitFor(() -> list == null || list.getAdapter() != null);
        }
        activity.findViewById(R.id.services).performClick();
        // Phone.nextStarted waits for the start rather than reading it at once, so a start posted
        // after the click still counts.
        assertEquals(ServicesUsing.class.getName(), Phone.nextStarted().getComponent().getClassName());

        controller.pause();
        assertTrue(!new SaveValue(activity).isActivityVisible());
    }

    /**
     * Gives null when no fragment sits in the container, which would fail the instanceof and class
     * checks above.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
