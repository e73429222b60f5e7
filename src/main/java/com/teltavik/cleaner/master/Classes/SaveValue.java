/*
 * Wraps the private SharedPreferences file "SaveValue", which holds four keys: a date string, a
 * time, a charging flag and a visibility flag. Unset keys read as "", 0, false and false. Writes
 * use apply, which updates the in-memory values at once and saves to disk in the background, so a
 * get right after a set in the same process returns the new value.
 */
package com.teltavik.cleaner.master.Classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's SharedPreferences.
 */
public class SaveValue {
    private final SharedPreferences preferences;

    public SaveValue(Context context) {
        preferences = context.getSharedPreferences("SaveValue", Context.MODE_PRIVATE);
    }

    public String getDate() {
        return preferences.getString("date", "");
    }

    public void saveDate(String date) {
        preferences.edit().putString("date", date).apply();
    }

    public long getTime() {
        return preferences.getLong("time", 0);
    }

    public void saveTime(long time) {
        preferences.edit().putLong("time", time).apply();
    }

    public boolean getCharging() {
        return preferences.getBoolean("charging", false);
    }

    public void setCharging(boolean charging) {
        preferences.edit().putBoolean("charging", charging).apply();
    }

    public boolean isActivityVisible() {
        return preferences.getBoolean("visible", false);
    }

    /**
     * MainActivity sets this to true in onResume and to false in onPause.
     */
    public void setActivityVisible(boolean visible) {
        preferences.edit().putBoolean("visible", visible).apply();
    }
}
