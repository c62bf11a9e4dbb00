package com.bravavik.android.lifecycle

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context
import android.os.Process
import com.bravavik.android.host.AppHost

/**
 * A null process list counts as background; on recent Android the list holds only this app's
 * processes.
 */
object AppLifecycle {
    /** True while this process is the foreground one (one of its activities is shown). */
    fun isForeground(): Boolean =
        (AppHost.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
            ?.any { it.pid == Process.myPid() && it.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND } ?: false
}
