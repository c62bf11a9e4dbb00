// Stand-in for the Geek detection SDK (outside code): hook-framework names and device, environment and system checks.
package com.geek.detection.utils;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;

import com.geek.detection.DetectionEntry;

import java.io.File;

public class DeviceExtUtils {
    public static String targetPackageName() {
        return "de.robv.android.xposed.installer";
    }

    public static String targetClassName() {
        return "de.robv.android.xposed.XposedBridge";
    }

    public static String secondTargetClassName() {
        return "de.robv.android.xposed.XposedHelpers";
    }

    /** An emulator. */
    public static boolean checkDevice() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu");
    }

    /** A debugger attached, or the app built debuggable. */
    public static boolean checkEnvironment() {
        return Debug.isDebuggerConnected()
                || (DetectionEntry.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** A system signed with test keys, or an su binary present. */
    public static boolean checkSystem() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) return true;
        }
        return false;
    }
}
