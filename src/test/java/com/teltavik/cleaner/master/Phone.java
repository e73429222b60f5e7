package com.teltavik.cleaner.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: puts apps on Robolectric's phone and waits for the app's handlers and threads.
 */
final class Phone {
    static final long INSTALLED = 1700000000000L;

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Installs a package with an icon and an APK file of 3 MiB and a bit.
     */
    static ApplicationInfo install(String packageName, CharSequence label, int flags) throws IOException {
        File apk = File.createTempFile(packageName, ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(3 * 1048576 + 5000);
            file.writeUTF(label.toString());
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = INSTALLED;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(context().getPackageManager()).installPackage(info);
        shadowOf(context().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
        return info.applicationInfo;
    }

    /**
     * Sets the running processes, one for each list of packages.
     */
    static void run(String[]... packageLists) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String[] packages : packageLists) {
            processes.add(new ActivityManager.RunningAppProcessInfo(packages[0], processes.size() + 100, packages));
        }
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    /**
     * Starts MainActivity as the launcher would and lets its first screen settle.
     */
    static MainActivity startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * Starts the app, opens a screen, taps its image and leaves for another screen before the
     * image's frames end.
     */
    static MainActivity tapThenLeave(int screen, int other) {
        MainActivity activity = startApp();
        activity.findViewById(screen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.boostAnimationImage).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        activity.findViewById(other).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * Lays out a list on a phone-sized screen so that its rows can be read and tapped.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        return list;
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds; fails after 10 s.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /**
     * Waits for the next activity started by the app and returns its intent.
     */
    static Intent nextStarted() throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
