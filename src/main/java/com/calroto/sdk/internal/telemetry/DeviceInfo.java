/*
 * Captures a snapshot of the device when constructed: manufacturer and model, primary CPU ABI,
 * default display size and density, system partition size and total RAM. The Context constructor
 * does all the work, hands the display read to the nested ScreenMetrics and the two size
 * calculations to private helpers, and nothing is refreshed afterwards.
 */
package com.calroto.sdk.internal.telemetry;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

class DeviceInfo {
    private String deviceModel;
    private int storageGb;
    private long memoryMb;
    private String abi;
    private ScreenMetrics screen;

    private DeviceInfo() {
    }

    DeviceInfo(Context context) {
        this.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        // Build.SUPPORTED_ABIS exists only from API 21, and its first entry is the most preferred
        // ABI; older releases expose the single Build.CPU_ABI instead.
        if (Build.VERSION.SDK_INT < 21) {
            abi = Build.CPU_ABI;
        } else {
            abi = Build.SUPPORTED_ABIS[0];
        }
        this.screen = new ScreenMetrics(context);
        this.storageGb = computeStorageGb();
        this.memoryMb = computeMemoryMb(context);
    }


    static class ScreenMetrics {
        private int widthPixels;
        private int heightPixels;
        private int densityDpi;

        public ScreenMetrics() {
        }

        public ScreenMetrics(Context context) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);

            this.widthPixels = metrics.widthPixels;
            this.heightPixels = metrics.heightPixels;
            this.densityDpi = metrics.densityDpi;
        }
    }

    private int computeStorageGb() {
        // Measures the partition holding Environment.getRootDirectory(), the system image, not
        // user data storage.
        StatFs statFs = new StatFs(Environment.getRootDirectory().getAbsolutePath());
        // Block count is widened to long before multiplying so large partitions cannot overflow
        // int; integer division then truncates to whole GiB, e.g. 3.8 GiB becomes 3.
        return (int) (((long) statFs.getBlockCount() * statFs.getBlockSize()) / (1024 * 1024 * 1024));
    }

    private long computeMemoryMb(Context context) {
        // MemoryInfo.totalMem needs API 16, so older devices report 0. Bytes are divided by
        // 1,048,576, so 4,294,967,296 bytes gives 4096.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memoryInfo);

            return memoryInfo.totalMem / (1024 * 1024);
        } else {
            return 0;
        }
    }
}
