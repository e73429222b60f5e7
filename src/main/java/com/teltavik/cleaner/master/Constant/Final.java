/*
 * Holds app-wide constants and static lists that fragments share directly: BackupApp lists
 * appInfos, Boost sizes its arc from userRunningApp, and appColor tints dividers and bars.
 */
package com.teltavik.cleaner.master.Constant;

import android.content.pm.ApplicationInfo;

import com.teltavik.cleaner.master.Classes.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class Final {
    public static final String appColor = "#FF609FF4";
    public static final String CUSTOM_INTENT = "com.my.custom";
    public static final String CHARGER_KEY = "charging";
    public static final String CHARGER_CODE = "chargigCode";

    public static List<AppInfo> appInfos = new ArrayList<>();
    public static List<AppInfo> userRunningApp = new ArrayList<>();
    public static List<ApplicationInfo> packages;
    public static int totalRunningApps;
}
