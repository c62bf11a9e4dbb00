/*
 * Checks under Robolectric that the launch screen takes its channel from the APK's CHANNEL
 * meta-data with the leading "zm-" dropped, and that agreeing to the protocol clears the launched
 * flag and gives Bugly and Umeng that channel. It also checks how launch methods map to reported
 * values and that the register timestamp is kept in preferences.
 */
package com.bravavik.android.appstate

import android.os.Bundle
import android.os.Looper
import android.view.View
import com.melrovio.app.LaunchActivity
import com.melrovio.app.LaunchMethod
import com.melrovio.test.Game
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.commonsdk.UMConfigure
import com.zm.game.ttgcs.R
import com.zm.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchInfoTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The SDKs keep the channel of the JVM's first start: later tests expect the default one. */
    @After
    fun dropChannel() = LaunchInfo::class.java.getDeclaredField("channelId").run { isAccessible = true; set(null, "") }

    @Test
    fun launchMarksUserLaunchWithApkChannel() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putString("CHANNEL", "zm-gcs1-b") }
        StandInServer.start()
        // Clears the launched mark, so code that checks LaunchInfo.isLaunched sees a first launch.
        LaunchInfo.setLaunched(false)
        // A new process: Bugly starts once a JVM, and an earlier test may have started it
        listOf(com.tencent.bugly.Bugly::class.java to "a", Class.forName("com.tencent.bugly.b") to "e")
            .forEach { (c, f) -> c.getDeclaredField(f).apply { isAccessible = true }.setBoolean(null, false) }
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertEquals("gcs1-b", LaunchInfo.getChannelId())
        // Before agreement the reported values are method 0, source 1, state 1 and launched flag
        // 1.
        assertEquals(listOf(0, 1, 1, 1), with(LaunchInfo) {
            listOf(getLaunchMethodValue(), getLaunchSourceValue().toInt(), getLaunchStateValue().toInt(), getLaunchedFlagValue())
        })
        launch.findViewById<View>(R.id.protocol_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Once the click has run on the main looper, the launched flag reads 0.
        assertEquals(0, LaunchInfo.getLaunchedFlagValue())
        assertEquals(listOf("gcs1-b", "gcs1-b"), listOf(CrashReport.getAppChannel(), UMConfigure.sChannel))
        Game.awaitUdi()
    }

    @Test
    fun unknownMethodReportsUserValue() {
        LaunchInfo.setLaunchMethod(LaunchMethod.Unknown)
        // Unknown reports 0, the same method value the first test expects for a user launch; Pull
        // reports 1.
        assertEquals(0, LaunchInfo.getLaunchMethodValue())
        LaunchInfo.setLaunchMethod(LaunchMethod.Pull)
        assertEquals(1, LaunchInfo.getLaunchMethodValue())
    }

    @Test
    fun registerTimeKeptAcrossRestarts() {
        // The first read stores the timestamp in preferences under "device:registertimestamp".
        val first = RegisterTimestamp.getRegisterTimestamp()
        assertEquals(first, sharedPreferences().getLong("device:registertimestamp", -1))
        // commit writes at once, so initialize below reads 1000 rather than the old value.
        sharedPreferences().edit().putLong("device:registertimestamp", 1000).commit()
        RegisterTimestamp.initialize()
        assertEquals(1000L, RegisterTimestamp.getRegisterTimestamp())
    }
}
