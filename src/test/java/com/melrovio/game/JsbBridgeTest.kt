/*
 * Checks that each Jsb query reads its value from the matching source, and that each Jsb action
 * reaches its effect. The sources are launch info, device, telephony, preferences and the clock.
 * The effects are the clipboard, toast, log, report events, the Umeng profile, the register
 * request, the upgrade listener and the activity finishing. Some effects come on worker threads,
 * so the test polls for them. Event counts are taken relative to a baseline because
 * BaseReportSDK.events outlives each test.
 */
package com.melrovio.game

import android.Manifest
import android.content.ClipboardManager
import android.telephony.TelephonyManager
import android.util.Log
import com.android.sdk.report.BaseReportSDK
import com.android.sdk.report.BaseReportSDK.Event
import com.bravavik.android.app.sharedPreferences
import com.bravavik.android.appstate.LaunchInfo
import com.bravavik.android.platform.Platform
import com.melrovio.test.Game
import com.melrovio.zm.ZmServer
import com.melrovio.zm.ZmUid
import com.melrovio.sdk.Bugly
import com.melrovio.sdk.Um
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.upgrade.UpgradeStateListener
import com.umeng.commonsdk.service.UMGlobalContext
import com.zm.server.StandInServer
import magic.oaid.MagicOAID
import magicx.device.Device
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class JsbBridgeTest {
    /**
     * Polls up to 100 times, 50 ms apart and running both threads between tries, so it waits about
     * 5 s before failing.
     */
    private fun until(ok: () -> Boolean) {
        repeat(100) { if (ok()) return; Thread.sleep(50); Game.idle() }
        fail("timed out")
    }

    @Test fun queriesAnswerFromTheirSources() {
        val game = Game.start()
        assertEquals(LaunchInfo.getChannelId(), Jsb.cid())
        Device.updateUDI("udi-7")
        assertEquals("udi-7", Jsb.did())
        assertEquals("", Jsb.imei()) // without READ_PHONE_STATE
        shadowOf(game.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // Once the permission is granted, the IMEI set on the shadowed TelephonyManager is what
        // Jsb.imei returns.
        shadowOf(game.getSystemService(TelephonyManager::class.java)).setImei("860000000000001")
        assertEquals("860000000000001", Jsb.imei())
        assertEquals(MagicOAID.get(game), Jsb.oaid())
        sharedPreferences().edit().putString("zm_uid", "u7").commit()
        // ZmUid.initialize reads the stored "zm_uid", so it must run after the commit for Jsb.zid
        // to give "u7".
        ZmUid.initialize()
        assertEquals("u7", Jsb.zid())
        assertEquals(listOf("ttgcs", Platform.getVersion(), "ks"), listOf(Jsb.pid(), Jsb.version(), Jsb.scheme()))
        assertEquals(listOf(false, false, true), listOf(Jsb.shell(), Jsb.reviewing(), Jsb.wxStrict()))
        val clock = Jsb.clock()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(90))
        // Advancing the clock 90 s raises Jsb.clock by exactly 90, so it counts in seconds.
        assertEquals(clock + 90, Jsb.clock())
    }

    @Test fun actionsReachTheirEffects() {
        val game = Game.start()
        ZmServer.initialize() // as ZmManager.launch does
        Bugly.initialize(); Um.initialize() // as the agreed launch (ZmManager.onLaunch) does
        val upgrade = mutableListOf<String>()
        // The proxy records the name of every listener method that Bugly calls and returns null
        // from each.
        Beta.upgradeStateListener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UpgradeStateListener::class.java)) { _, m, _ ->
            upgrade.add(m.name); null } as UpgradeStateListener
        // Only the events after this count are compared, since earlier tests left theirs in the
        // shared list.
        val n = BaseReportSDK.events.size
        Jsb.clipboard("copy me")
        Jsb.toast("hi")
        Jsb.logInfo("i"); Jsb.logWarn("w"); Jsb.logError("e"); Jsb.logTrace("t")
        Jsb.kpi(7)
        // With mode 1 the data is split at "____", so "a____b" is reported as ["a","b"] under the
        // "one" kind.
        Jsb.trace(1, "t1", "a____b")
        Jsb.trace(3, "t2", "c") // any other mode, data without separator
        Jsb.login("s1")
        Jsb.register()
        Jsb.upgrade()
        Game.idle()
        assertEquals("copy me", game.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
        // The four log calls map to INFO, WARN, ERROR and VERBOSE under the "GameLogger" tag, in
        // call order.
        assertEquals(listOf(Log.INFO to "i", Log.WARN to "w", Log.ERROR to "e", Log.VERBOSE to "t"),
            ShadowLog.getLogsForTag("GameLogger").map { it.type to it.msg })
        assertEquals(listOf(Event("bh", "", "kpi", listOf("7")), Event("one", "smug", "t1", listOf("a", "b")),
            Event("event", "smug", "t2", listOf("c")), Event("one", "smug", "user_active", listOf())), BaseReportSDK.events.drop(n))
        val profile = UMGlobalContext.getAppContext().getSharedPreferences("mobclick_agent_user_" + game.packageName, 0) // Umeng's
        // Umeng writes the logged-in "s1" under "au_u" on its own thread, and logout removes that
        // key.
        until { profile.getString("au_u", null) == "s1" }
        Jsb.logout()
        until { !profile.contains("au_u") }
        // The register call is answered on a worker thread, and its outcome, error code 0, is
        // logged under the "Security" tag.
        until { ShadowLog.getLogsForTag("Security").any { it.msg == "ZmBack register - error(0) " } }
        assertEquals("""{"uid":"${Jsb.zid()}"}""", StandInServer.requests.last { it.path == "/user/register" }.body)
        until { "onUpgrading" in upgrade }
        // The listener is cleared so that later tests no longer add to this list.
        Beta.upgradeStateListener = null
        Jsb.exit()
        Game.idle()
        // Jsb.exit finishes the game activity once the main thread has run.
        assertTrue(game.isFinishing)
    }
}
