/*
 * Measures storage by creating a StatFs for the data directory or the external storage directory
 * and multiplying block counts by block size to get bytes. It then turns bytes into GB text or a
 * used percentage. Each call creates a new StatFs, so a percentage comes from two separate reads,
 * one for the total and one for the available space.
 */
package com.teltavik.cleaner.master.Classes;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

/**
 * Sizes of the phone's internal storage and of the external card, in bytes.
 */
public class Memory {

    public static long getTotalInternalMemorySize() {
        return getTotalSize(Environment.getDataDirectory());
    }

    public static long getAvailableInternalMemorySize() {
        return getAvailableSize(Environment.getDataDirectory());
    }

    public static long getTotalExternalMemorySize() {
        return getTotalSize(Environment.getExternalStorageDirectory());
    }

    public static long getAvailableExternalMemorySize() {
        return getAvailableSize(Environment.getExternalStorageDirectory());
    }

    /**
     * The size in GB with two decimals, e.g. 1610612736 bytes gives "1.50".
     */
    public static String getSizeInString(long bytes) {
        // Divides by 2^30 as a float, so 1 MB (1048576 bytes) gives 0.00098 and prints as "0.00".
        // Locale.US keeps the decimal separator a dot.
        return String.format(Locale.US, "%.2f", bytes / (1024f * 1024f * 1024f));
    }

    public static float getInternalPercentage() {
        return getUsedPercentage(getTotalInternalMemorySize(), getAvailableInternalMemorySize());
    }

    public static float getExternalPercentage() {
        return getUsedPercentage(getTotalExternalMemorySize(), getAvailableExternalMemorySize());
    }

    private static float getUsedPercentage(long total, long available) {
        // Gives an unrounded share from 0 to 100. For example, a 3 GB total with 2 GB available
        // gives 100 / 3 = 33.33. A total of 0 gives NaN or infinity from the float division.
        return (total - available) * 100f / total;
    }

    private static long getTotalSize(File path) {
        StatFs stat = new StatFs(path.getPath());
        // The long getters keep large volumes from overflowing int block counts.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    private static long getAvailableSize(File path) {
        StatFs stat = new StatFs(path.getPath());
        // Available blocks are the ones open to ordinary apps, so this can be less than the free
        // space.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
