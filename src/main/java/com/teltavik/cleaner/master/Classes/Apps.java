package com.teltavik.cleaner.master.Classes;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.teltavik.cleaner.master.Constant.Final;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the user apps that run now and kills them.
 */
public class Apps {

    /**
     * Fills Final.userRunningApp with each package of the running processes once, leaving out
     * system apps and this app.
     */
    public static void RunningApps(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        Set<String> seen = new HashSet<>();
        Final.userRunningApp.clear();
        // The list is null when no process runs.
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            for (String packageName : process.pkgList) {
                if (packageName.equals(context.getPackageName()) || !seen.add(packageName)) {
                    continue;
                }
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                    AppInfo info = new AppInfo();
                    info.setPackageName(packageName);
                    info.setName(packageManager.getApplicationLabel(applicationInfo).toString());
                    info.setIcon(packageManager.getApplicationIcon(applicationInfo));
                    Final.userRunningApp.add(info);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }
    }

    /**
     * Kills the background processes of every app in Final.userRunningApp, which then no longer
     * run, so the list is emptied.
     */
    public static void killApps(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (AppInfo info : Final.userRunningApp) {
            activityManager.killBackgroundProcesses(info.getPackageName());
        }
        Final.userRunningApp.clear();
    }
}
