package com.melrovio.app

import android.app.ActivityManager
import android.app.Application
import android.os.Build
import android.os.Process
import com.bravavik.android.appstate.RegisterTimestamp
import com.bravavik.android.host.AppHost
import com.melrovio.ad.AdManager

/**
 * The application: makes itself the app context, then starts once what the whole process needs. The
 * analytics SDKs wait for the user's agreement (ZmManager.onLaunch).
 */
class AppApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set first, because the steps after it and every helper read AppHost.context.
        AppHost.context = this
        RegisterTimestamp.initialize()
        // AdManager reads the register time through AppState, so RegisterTimestamp is set up
        // before it.
        AdManager.initialize()
    }

    companion object {
        /**
         * The name of the current process, "" when it cannot be found.
         */
        fun getProcessName(): String {
            // From API 28 the platform gives the name directly; older versions search the running
            // processes for this pid.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName() ?: ""
            val manager = AppHost.context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            return manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName ?: ""
        }
    }
}
