package com.bravavik.android.settings

import android.content.pm.ApplicationInfo
import com.bravavik.android.core.AppHolder

object SettingsHelper {
    /**
     * Returns the object itself, for callers that expect an instance.
     */
    fun getInstance() = this

    /** True for a debuggable build of the app. */
    fun isDebugMode(): Boolean = AppHolder.get().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
