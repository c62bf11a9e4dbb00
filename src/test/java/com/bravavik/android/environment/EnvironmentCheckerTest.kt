/*
 * Checks EnvironmentChecker's proxy, VPN and overall answers against device state set up through
 * Robolectric: the proxy system properties, the capabilities of the active network and the
 * installed packages. The proxy properties are cleared after each test so that they don't carry
 * into other tests.
 */
package com.bravavik.android.environment

import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.TRANSPORT_VPN
import com.bravavik.android.environment.EnvironmentChecker.isEnvironmentSuspicious
import com.bravavik.android.environment.EnvironmentChecker.isProxyEnabled
import com.bravavik.android.environment.EnvironmentChecker.isVpnActive
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class EnvironmentCheckerTest {
    @After
    fun clear() {
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }

    @Test
    fun answersFollowDeviceState() {
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // a network that is gone has no capabilities
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(99), cm.activeNetworkInfo)
        // With no proxy properties, no VPN and no extra packages, all three answers are false.
        assertFalse(isProxyEnabled() || isVpnActive() || isEnvironmentSuspicious())
        System.setProperty("http.proxyHost", "10.0.0.2")
        System.setProperty("http.proxyPort", "8888")
        val vpn = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(TRANSPORT_VPN) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, vpn)
        // With proxy properties, a VPN transport and this package installed, all three answers
        // turn true together.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "de.robv.android.xposed.installer" })
        assertTrue(isProxyEnabled() && isVpnActive() && isEnvironmentSuspicious())
    }

    @Test
    fun proxyNeedsHostAndNumericPort() {
        System.setProperty("http.proxyHost", "10.0.0.2")
        // A host without a port is not a proxy.
        assertFalse(isProxyEnabled())
        System.setProperty("http.proxyPort", "x")
        // A port that isn't a number throws NumberFormatException rather than answering false.
        assertThrows(NumberFormatException::class.java) { isProxyEnabled() }
    }
}
