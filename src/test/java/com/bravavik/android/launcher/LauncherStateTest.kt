/*
 * Checks LauncherState against Robolectric shadows: power-save mode, cache clearing, the stored ad
 * policy and config, and the order in which isDeveloperOptionsEnabled applies its rules. A later
 * rule can turn an earlier true into false.
 */
package com.bravavik.android.launcher

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.TRANSPORT_VPN
import android.os.PowerManager
import android.provider.Settings
import com.bravavik.android.adconfig.AdConfig
import com.bravavik.android.launcher.LauncherState.isDeveloperOptionsEnabled
import com.bravavik.android.policy.AdPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class LauncherStateTest {
    private val app = RuntimeEnvironment.getApplication()
    private val cm = app.getSystemService(ConnectivityManager::class.java)

    @Test
    fun membersAnswerFromTheirSources() {
        assertFalse(LauncherState.isPowerSaving())
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsPowerSaveMode(true)
        assertTrue(LauncherState.isPowerSaving())
        app.cacheDir.resolve("f").writeText("x")
        LauncherState.clearCache()
        // clearCache empties the cache directory but leaves it in place, so list() is not null.
        assertEquals(0, app.cacheDir.list()!!.size)
        val policy = AdPolicy()
        val config = AdConfig()
        // setConfig stores both objects, and the getters return equal ones.
        LauncherState.setConfig(policy, config)
        assertEquals(policy, LauncherState.getAdPolicy())
        assertEquals(config, LauncherState.getConfig())
    }

    @Test
    fun developerOptionsRuleOrder() {
        assertFalse(isDeveloperOptionsEnabled())
        Settings.Secure.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        // The development setting set to 1 makes the answer true.
        assertTrue(isDeveloperOptionsEnabled())
        Settings.Secure.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0)
        app.applicationInfo.flags = app.applicationInfo.flags or FLAG_DEBUGGABLE
        // With the setting at 0, the debuggable flag alone makes it true.
        assertTrue(isDeveloperOptionsEnabled())
        val vpn = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(TRANSPORT_VPN) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, vpn)
        // An active VPN turns the answer false even while the app is debuggable.
        assertFalse(isDeveloperOptionsEnabled())
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        // With the VPN gone, resolving the home intent to this app's own package also turns the
        // answer false.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = app.packageName; name = "Home" } })
        assertFalse(isDeveloperOptionsEnabled())
    }
}
