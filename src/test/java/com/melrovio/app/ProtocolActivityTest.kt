/*
 * Checks that the privacy and user links on the launch screen, and Jsb.protocol and
 * Jsb.customerService from the game, start ProtocolActivity with the right url extra. The page
 * loads that url and closes from the toolbar, back, or any key.
 */
package com.melrovio.app

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import com.melrovio.game.Jsb
import com.melrovio.test.Game
import com.zm.game.ttgcs.R
import com.zm.server.StandInServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProtocolActivityTest {
    /**
     * Builds the page directly from a started intent.
     */
    private fun page(intent: Intent) = Robolectric.buildActivity(ProtocolActivity::class.java, intent).setup().get()

    /**
     * Asserts that the next started activity is ProtocolActivity and returns its intent.
     */
    private fun opened(from: Activity): Intent = shadowOf(from).nextStartedActivity.also {
        assertEquals(ProtocolActivity::class.java.name, it.component!!.className)
    }

    /**
     * Clicks a link on a new launch screen and returns the intent it starts.
     */
    private fun link(id: Int): Intent {
        StandInServer.start()
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        launch.findViewById<View>(id).performClick()
        return opened(launch)
    }

    @Test
    fun privacyLinkLoadsPage_toolbarBackCloses() {
        val page = page(link(R.id.protocol_privacy))
        assertEquals("https://static.example/agreements/secret_coin.html", shadowOf(page.content).lastLoadedUrl)
        (0 until page.toolbar.childCount).map { page.toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun userLinkAndGameCallsOpenTheirUrl_backAndAnyKeyClose() {
        assertEquals("https://static.example/agreements/user_coin.html", link(R.id.protocol_user).getStringExtra("url"))
        val game = Game.start()
        // An empty url is passed through as is, not replaced.
        Jsb.protocol("")
        assertEquals("", opened(game).getStringExtra("url"))
        Jsb.customerService("http://127.0.0.1:18080/cs")
        val page = page(opened(game))
        assertEquals("http://127.0.0.1:18080/cs", shadowOf(page.content).lastLoadedUrl)
        page.onBackPressed()
        assertTrue(page.isFinishing)
        val other = page(Intent().putExtra("url", ""))
        // Any key, such as A, closes the page.
        other.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A))
        assertTrue(other.isFinishing)
    }
}
