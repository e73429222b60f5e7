/*
 * Holds one app's display data, filled through setters and read by AppInfoAdapter. Every field
 * stays null, or false for checked, until it is set.
 */
package com.teltavik.cleaner.master.Classes;

import android.graphics.drawable.Drawable;

/**
 * One app row: label, package, icon, size and install date as text, and whether it is checked.
 */
public class AppInfo {
    private String name;
    private String packageName;
    private Drawable icon;
    /**
     * Already formatted text that is shown as it is, such as "3 MB" in the tests, so callers
     * format the size before they set it.
     */
    private String size;
    private String date;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
