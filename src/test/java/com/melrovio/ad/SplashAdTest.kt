/*
 * Checks the splash path from the game call to the page. Jsb.splashAdShow adds a SplashAdFragment
 * inside splashContainer, the ad renders into the fragment's container, and a progress bar
 * advances. After five seconds of looper time the ad clears and the page is removed, with the
 * splash events in order.
 */
package com.melrovio.ad

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.melrovio.app.SplashAdFragment
import com.melrovio.game.Jsb
import com.melrovio.test.Game
import com.zm.game.ttgcs.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    @Test
    fun splashPageShowsTheAdWithProgressAndLeavesWhenItClears() {
        val game = Game.start()
        Jsb.splashAdShow("s9"); Game.idle()
        val page = game.supportFragmentManager.fragments.filterIsInstance<SplashAdFragment>().single()
        // The container id comes from the magicx.ad resources, not the app's own.
        val box = page.requireView().findViewById<ViewGroup>(magicx.ad.R.id.container)
        assertEquals(R.id.splashContainer, (page.requireView().parent as View).id)
        assertEquals(listOf(box, 1, "wrapper ${box.id}"),
            listOf(AdManager.splash.ad!!.view, box.childCount, ShadowLog.getLogsForTag("KsSplashHelper").single().msg))
        val start = page.progressBar!!.progress
        // Progress advances in real time without idling the looper. This waits at most about one
        // second for it to move.
        for (i in 1..100) if (page.progressBar!!.progress == start) Thread.sleep(10)
        assertFalse(page.progressBar!!.progress == start)
        // Five seconds of looper time ends the splash. Game.idle then flushes the resulting game
        // scripts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); Game.idle()
        assertNull(AdManager.splash.ad)
        assertFalse(page.isAdded)
        assertEquals("splash 1,splash 2 0.0,splash 3 hw,splash 4".split(","), adEvents())
    }
}
