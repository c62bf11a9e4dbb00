package com.melrovio.app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.sdk.report.BaseReportSDK
import com.bravavik.android.appstate.LaunchInfo
import com.melrovio.test.Game
import com.zm.game.ttgcs.R
import com.zm.server.StandInServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {
    private fun launch() = StandInServer.start().let { Robolectric.buildActivity(LaunchActivity::class.java).setup().get() }

    private fun click(a: LaunchActivity, id: Int) = a.findViewById<View>(id).performClick()

    @Test
    fun agreeLoadsThenOpensGame_secondStartSkipsPrivacy() {
        // Clearing the launched flag makes this start look like a new process, so the privacy
        // screen shows.
        LaunchInfo.setLaunched(false) // a new process
        // Only report events recorded after this point are counted.
        val n = BaseReportSDK.events.size
        val first = launch()
        click(first, R.id.protocol_agree)
        // The loading text replaces the content root right after agreeing.
        assertEquals("加载中...", (first.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(GameActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertTrue(first.isFinishing)
        val second = launch()
        // The second start shows no privacy view and finishes on its own once idle.
        assertNull(second.findViewById(R.id.protocol_agree))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(second.isFinishing)
        // Thirty minutes of looper time lets any delayed reports run. Exactly one event with
        // domain "" and name "a" is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30))
        assertEquals(1, BaseReportSDK.events.drop(n).count { it.domain == "" && it.event == "a" })
        Game.awaitUdi()
    }

    @Test
    fun disagreeClosesWithoutGameOrDeviceIds() {
        LaunchInfo.setLaunched(false)
        StandInServer.start()
        // Only requests made after this point are checked.
        val n = StandInServer.requests.size
        val a = launch()
        click(a, R.id.protocol_disagree)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.isFinishing)
        assertNull(shadowOf(a).nextStartedActivity)
        // One real second gives any background request time to reach the server. None may carry
        // "ware_id" in its body.
        Thread.sleep(1000)
        assertEquals(emptyList<String>(), StandInServer.requests.drop(n).filter { "ware_id" in it.body }.map { it.path })
    }
}
