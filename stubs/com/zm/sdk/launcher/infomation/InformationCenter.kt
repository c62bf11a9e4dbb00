// Stand-in for the launcher SDK's information centre (outside code): answers from the device's
// state through the app context.
package com.zm.sdk.launcher.infomation

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.PowerManager
import android.os.SystemClock
import com.bravavik.android.host.AppHost
import com.bravavik.android.launcher.PrivacyAgreement
import com.bravavik.android.util.NetworkState

object InformationCenter {
    /** True while a launcher activity is in the foreground (set by ZLauncherActivity). */
    var launcherActive = false

    /** Ads only run once the user agreed to the privacy terms. */
    fun isAdEnabled(): Boolean = PrivacyAgreement.agreed

    /** Whether this app is the device's default home app. */
    fun isLauncher(): Boolean {
        val context = AppHost.context
        val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        return context.packageManager.resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY)
            ?.activityInfo?.packageName == context.packageName
    }

    fun isNetworkAvailable(): Boolean = NetworkState.isAvailable(AppHost.context)

    fun isPowerSaving(): Boolean =
        (AppHost.context.getSystemService(Context.POWER_SERVICE) as PowerManager).isPowerSaveMode

    fun isLauncherActive(): Boolean = launcherActive

    /** The package that installed the app, "" when unknown. */
    @Suppress("DEPRECATION")
    fun getSource(): String =
        AppHost.context.packageManager.getInstallerPackageName(AppHost.context.packageName) ?: ""

    fun getBootTimeSeconds(): Long = SystemClock.elapsedRealtime() / 1000
}
