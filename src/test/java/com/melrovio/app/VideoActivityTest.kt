/*
 * Checks VideoActivity: VideoActivity.start passes the title and url, the page shows the title and
 * loads the url, a missing title leaves the title empty, and any key or back closes the page.
 */
package com.melrovio.app

import android.app.Activity
import android.view.KeyEvent
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {
    /**
     * Starts the page through VideoActivity.start from a plain activity. A null title is sent as
     * "" and its extra is then removed, so the page sees no title at all.
     */
    private fun open(title: String?, url: String): VideoActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoActivity.start(from, title ?: "", url)
        val intent = shadowOf(from).nextStartedActivity.apply { if (title == null) removeExtra("title") }
        return Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
    }

    @Test
    fun titleAndUrlShown_anyKeyCloses() {
        val page = open("教程", "http://127.0.0.1:18080/video.mp4")
        assertEquals("教程", page.titleText.text.toString())
        assertEquals("http://127.0.0.1:18080/video.mp4", shadowOf(page.content).lastLoadedUrl)
        // Even a volume key finishes the page.
        page.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
        assertTrue(page.isFinishing)
    }

    @Test
    fun noTitleLeavesToolbarEmpty_backCloses() {
        val page = open(null, "http://127.0.0.1:18080/v")
        // With the title extra removed, the title text is empty.
        assertEquals("", page.titleText.text.toString())
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }
}
