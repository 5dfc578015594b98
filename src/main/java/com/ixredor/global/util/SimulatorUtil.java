/*
 * Reports an emulator when any of several Build fields carries one of the listed markers. A single
 * match is enough.
 */
package com.ixredor.global.util;

import android.content.Context;
import android.os.Build;

/**
 * 根据系统的构建属性判断是否运行在模拟器上
 */
public class SimulatorUtil {

    public static boolean isSimulator(Context context) {
        // Each test is a prefix or substring check; for example, a HARDWARE containing ranchu
        // returns true by itself. The last test needs both BRAND and DEVICE to start with generic.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("vbox")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
