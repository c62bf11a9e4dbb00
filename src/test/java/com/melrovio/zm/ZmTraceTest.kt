/*
 * Checks the report events ZmTrace sends. The online events run from start to launch: l, ui_r,
 * then a after 30 minutes. A hot resume is reported only after 30 s or more in the background.
 * Trace, login and push events carry their payloads. Events go to the shared BaseReportSDK list,
 * so each test compares only what came after its own baseline. Private static fields of ZmTrace
 * are set by reflection to fix the state a test starts from.
 */
package com.melrovio.zm

import android.os.Looper
import com.android.sdk.report.BaseReportSDK
import com.android.sdk.report.BaseReportSDK.Event
import com.bravavik.android.appstate.LaunchInfo
import com.bravavik.android.common.appId
import com.melrovio.app.LaunchSource
import com.melrovio.app.LaunchState
import com.melrovio.game.Jsb
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZmTraceTest {
    private val events = BaseReportSDK.events

    /** Events since [n] of these domains (online events have none), without the device calls that may still answer. */
    private fun since(n: Int, vararg domains: String) = events.drop(n).filter { it.domain in domains }
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Sets a private static field of ZmTrace; the null receiver is why the field must be static.
     */
    private fun set(field: String, value: Any) =
        ZmTrace::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, value)

    @Test fun onlineEventsFromStartToLaunch() {
        set("onlineL", false)
        // The source is set to Unknown, yet the l event below carries Zm's value.
        LaunchInfo.setLaunchSource(LaunchSource.Unknown)
        val n = events.size
        ZmTrace.initialize()
        looper.idleFor(Duration.ofSeconds(5))
        ZmTrace.onOnlineByLOnLaunch(); ZmTrace.onOnlineByR(); ZmTrace.scheduleOnlineByA() // as ZmManager.onLaunch does
        // Thirty minutes pass, so the a event scheduled at launch fires; its fifth payload item,
        // "1800000", is those minutes in ms.
        looper.idleFor(Duration.ofMinutes(30))
        val got = since(n, "")
        assertEquals(listOf("l", "ui_r", "a"), got.map { it.event })
        assertEquals(listOf("${LaunchSource.Zm.value}", "1"), got[0].payload)
        assertEquals("1800000", got[2].payload[4])
    }

    @Test fun hotResumeOnlyAfter30sInBackground() {
        val n = events.size
        ZmTrace.onHotPause()
        set("hotTimestamp", System.currentTimeMillis() - 29_000)
        // 29 s in the background stays under the limit, so no event is sent.
        ZmTrace.onHotResume()
        assertEquals(emptyList<Event>(), since(n, ""))
        set("hotTimestamp", System.currentTimeMillis() - 30_000)
        ZmTrace.onHotResume()
        // At 30 s the resume sends o then i, and i carries the Hot launch state.
        assertEquals(listOf("o", "i"), since(n, "").map { it.event })
        assertEquals(listOf("${LaunchState.Hot.value}"), since(n, "").last().payload)
    }

    @Test fun traceLoginAndPushCarryTheirPayload() {
        val n = events.size
        Jsb.trace(1, "core", "a____b")
        Jsb.trace(0, "ev", "c")
        ZmTrace.onLogin("s")
        // The pss payload starts with appId() and puts store before the title "t", then the rest
        // in order and "1","1".
        ZmTrace.onPushPss("t", "store", "body", "task", "msg")
        assertEquals(listOf(
            Event("one", "smug", "core", listOf("a", "b")), Event("event", "smug", "ev", listOf("c")),
            Event("one", "smug", "user_active", emptyList()),
            Event("one", "psh", "pss", listOf(appId(), "store", "t", "body", "task", "msg", "1", "1"))
        ), since(n, "smug", "psh"))
    }
}
