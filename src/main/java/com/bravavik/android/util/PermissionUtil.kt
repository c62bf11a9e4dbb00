package com.bravavik.android.util

import android.content.pm.ApplicationInfo
import com.bravavik.android.host.AppHost

object PermissionUtil {
    /** True when [source] (an installer's package name) is an app that came with the system. */
    fun isTrustedSource(source: String?): Boolean = !source.isNullOrEmpty() && try {
        // A package name that is not installed throws NameNotFoundException, which yields false.
        AppHost.context.packageManager.getApplicationInfo(source, 0).flags and ApplicationInfo.FLAG_SYSTEM != 0
    } catch (e: Exception) {
        false
    }
}
