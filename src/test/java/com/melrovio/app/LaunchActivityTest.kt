package com.melrovio.app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zm.game.ttgcs.R
import com.zm.server.StandInServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {
    private fun launch() = StandInServer.start().let { Robolectric.buildActivity(LaunchActivity::class.java).setup().get() }

    private fun click(a: LaunchActivity, id: Int) = a.findViewById<View>(id).performClick()

    @Test
    fun agreeLoadsThenOpensGame_secondStartSkipsPrivacy() {
        val first = launch()
        click(first, R.id.protocol_agree)
        assertEquals("加载中...", (first.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(GameActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertTrue(first.isFinishing)
        val second = launch()
        assertNull(second.findViewById(R.id.protocol_agree))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(second.isFinishing)
    }

    @Test
    fun disagreeClosesWithoutGame() {
        val a = launch()
        click(a, R.id.protocol_disagree)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.isFinishing)
        assertNull(shadowOf(a).nextStartedActivity)
    }
}
