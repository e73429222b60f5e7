/*
 * Runs Robolectric tests for the Apps and Backup screens and for Apps.RunningApps. Before each
 * test the static lists in Final are emptied, and two apps are installed: a user app, Notes, and a
 * system app, Dialer. The tests drive MainActivity by clicking its buttons and then idling the
 * main looper so fragment transactions and posted work can run.
 */
package com.teltavik.cleaner.master;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.SpannableString;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.cleaner.master.Classes.AppInfo;
import com.teltavik.cleaner.master.Classes.Apps;
import com.teltavik.cleaner.master.Constant.Final;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    private ApplicationInfo notes;
    private MainActivity activity;

    @Before
    public void installApps() throws Exception {
        // These lists are static, so they are emptied here so that no test sees rows left by an
        // earlier one.
        Final.appInfos.clear();
        Final.userRunningApp.clear();
        // A styled label, as an app's resources may give it.
        notes = Phone.install("com.example.notes", new SpannableString("Notes"), 0);
        // Marked FLAG_SYSTEM, so every list in these tests is expected to leave it out.
        Phone.install("com.android.dialer", "Dialer", ApplicationInfo.FLAG_SYSTEM);
    }

    /**
     * Opens a screen of MainActivity and returns its list once it is filled and laid out.
     */
    private RecyclerView open(int control) throws Exception {
        // The click only schedules the fragment change, and idling runs it. The adapter is set
        // after the screen's list is filled, so the helper waits for the adapter and then for
        // layout, which getChildAt needs.
        activity.findViewById(control).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Phone.waitFor(() -> list.getAdapter() != null);
        return Phone.laidOut(list);
    }

    private static String text(RecyclerView list, int row, int id) {
        // Row indexes count laid-out children, which start at the first row on this small list.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void appsListsTheUserAppsAndARowAsksToUninstallIt() throws Exception {
        activity = Phone.startApp();
        RecyclerView list = open(R.id.apps);
        // Only Notes appears because Dialer is a system app.
        assertEquals(1, list.getChildCount());
        assertEquals("Notes", text(list, 0, R.id.name));
        assertEquals("3 MB", text(list, 0, R.id.size));
        // The date is expected as dd-MM-yyyy in the test JVM's default zone, taken from the
        // install time.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date(Phone.INSTALLED)), text(list, 0, R.id.date));

        list.getChildAt(0).performClick();
        Intent intent = Phone.nextStarted();
        // ACTION_DELETE with a package: URI is the system's uninstall request.
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals("package:com.example.notes", intent.getDataString());
    }

    @Test
    public void leavingAppsBeforeItsScanRunsEndsTheScan() {
        List<Runnable> scans = new ArrayList<>();
        // AsyncTask work is collected here instead of being run, so the test decides when the scan
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        activity = Phone.startApp();
        activity.findViewById(R.id.apps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.boost).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening Apps queued exactly one scan.
        assertEquals(1, scans.size());
        // The scan runs only after the user has left for Boost. The list stays empty, so a result
        // from a screen that is gone is dropped.
        scans.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Final.appInfos.isEmpty());
    }

    @Test
    public void backupCopiesTheTappedAppsApkToTheCard() throws Exception {
        // Notes is made to resolve for the launcher intent, and the test then expects it as row 0
        // of the Backup list.
        Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = notes.packageName;
        resolveInfo.activityInfo.name = "com.example.notes.Main";
        resolveInfo.activityInfo.applicationInfo = notes;
        shadowOf(Phone.context().getPackageManager()).addResolveInfoForIntent(launcher, resolveInfo);

        activity = Phone.startApp();
        open(R.id.apps);
        RecyclerView list = open(R.id.backup);
        assertEquals("Notes", text(list, 0, R.id.name));
        list.getChildAt(0).performClick();
        // The copy runs apart from the screen, which is free at once.
        assertEquals("Wait processing..", ShadowToast.getTextOfLatestToast());
        Phone.waitFor(() -> "Backup Save".equals(ShadowToast.getTextOfLatestToast()));

        File backup = new File(Environment.getExternalStorageDirectory(), "Folder/Notes.apk");
        // The copy is named after the label, "Notes.apk", under Folder on external storage, and
        // must match the source APK byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(notes.publicSourceDir).toPath()), Files.readAllBytes(backup.toPath()));
    }

    @Test
    public void runningAppsLeavesOutSystemAppsThisAppAndUnknownPackagesAndListsEachOnce() {
        // There are three processes: Notes with Dialer, this app, and an uninstalled package with
        // Notes again. Dialer is skipped as a system app, this app by its package name, the
        // removed package by the NameNotFoundException that is ignored, and the second Notes by
        // the seen set, which leaves one entry.
        Phone.run(new String[]{"com.example.notes", "com.android.dialer"},
                new String[]{Phone.context().getPackageName()},
                new String[]{"com.example.removed", "com.example.notes"});
        Apps.RunningApps(Phone.context());
        List<String> packages = new ArrayList<>();
        for (AppInfo info : Final.userRunningApp) {
            packages.add(info.getPackageName() + " " + info.getName());
        }
        assertEquals(List.of("com.example.notes Notes"), packages);
    }
}
