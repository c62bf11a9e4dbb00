/*
 * Shows each dialog on a plain activity and checks what it displays and how it closes. The centre
 * tip shows HTML-stripped text and closes itself after about three seconds. The left-top tip sits
 * a twelfth of the screen down. The protocol alert reports cancel as false and confirm as true,
 * and ignores the back key.
 */
package com.melrovio.app

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zm.game.ttgcs.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** AdTipCenterDialog, AdTipLeftTopDialog and ProtocolAlertDialogue on an activity. */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * JUnit creates a new instance per test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun centreTipShowsHtmlTextAndClosesAfterAbout3s() {
        // The HTML markup is dropped from the title, while setType(null) leaves it empty.
        val tip = AdTipCenterDialog(activity, R.style.protocol_dialogue).setType("看完<b>领取</b>")
        val empty = AdTipCenterDialog(activity, R.style.protocol_dialogue).setType(null)
        tip.show()
        empty.show()
        val shown = System.nanoTime()
        assertEquals("看完领取", tip.mCenterTitle.text.toString())
        assertEquals("", empty.mCenterTitle.text.toString())
        // The close is awaited in real time for up to 6 s. Idling the looper every 20 ms lets
        // posted dismissals run.
        while ((tip.isShowing || empty.isShowing) && System.nanoTime() - shown < 6e9) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertFalse(tip.isShowing || empty.isShowing)
        // Both dialogs close no earlier than 2.9 s after showing, so the delay is about three
        // seconds.
        assertTrue(System.nanoTime() - shown > 2.9e9)
    }

    @Test
    fun leftTopTipShowsRewardTextAtTwelfthOfHeight() {
        val tip = AdTipLeftTopDialog(activity, R.style.protocol_dialogue)
        tip.show()
        assertEquals("观看完整视频即可获得奖励", tip.findViewById<TextView>(R.id.leftTopTipTitle).text.toString())
        val attrs = tip.window!!.attributes
        // With a screen height of 1920, the window's y offset is 160.
        assertEquals(activity.resources.displayMetrics.heightPixels / 12, attrs.y)
        assertEquals(Gravity.LEFT or Gravity.TOP, attrs.gravity)
    }

    @Test
    fun alertAnswersCancelFalseConfirmTrue_backKeepsIt() {
        val answers = mutableListOf<Boolean>()
        val alert = ProtocolAlertDialogue.show(activity) { d, ok -> answers += ok; if (ok) d.dismiss() }
        // Back neither dismisses the alert nor calls the callback, so answers records only the two
        // clicks.
        alert.onBackPressed()
        // Cancel reports false, but the callback dismisses only on true, so the alert stays up.
        alert.findViewById<View>(R.id.cancel).performClick()
        assertTrue(alert.isShowing)
        alert.findViewById<View>(R.id.confirm).performClick()
        assertEquals(listOf(false, true), answers)
        assertFalse(alert.isShowing)
    }
}
