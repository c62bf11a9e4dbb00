/*
 * Checks the lifecycle rules of Ad as seen by the game through adEvents. Cancelling before show
 * reports an error. Cancelling after show reports a hide. Once cancelled or cleared, an ad emits
 * nothing and calls no callback. Clearing runs callbacks while the container and view are still
 * attached, and only then detaches them.
 */
package com.melrovio.ad

import android.view.View
import android.widget.FrameLayout
import com.bravavik.android.host.AppHost
import com.melrovio.test.Game
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdTest {
    @Test
    fun cancelIsErrorBeforeShowHideAfterAndClearedAdsStaySilent() {
        Game.start()
        val calls = mutableListOf<String>()
        // An interstitial with no container. Its cancel and error callbacks are recorded in calls.
        val early = Ad.interstitial("x", null).apply { onCancel { calls += "cancel" }; onError { calls += "error" } }
        // cancel before show must yield "interstitial -1 500004" plus both the cancel and error
        // callbacks.
        early.load(); early.cancel()
        // Every call after the cancel must stay silent. Only the first load's "interstitial 1" and
        // the error appear among the events.
        early.show("1"); early.reward(); early.layout(1f, 1f); early.hide(); early.error(2); early.load(); early.emit(5)
        val late = Ad.reward("y", null).apply { onHide { calls += "hide" } }
        // Cancel after show acts as a hide ("reward 4" and the hide callback). The second cancel
        // adds nothing.
        late.show("7"); late.reward(); late.cancel(); late.cancel()
        // Game.idle flushes the queued game scripts that adEvents reads.
        Game.idle()
        assertEquals("interstitial 1,interstitial -1 500004,reward 2 7,reward 11,reward 4".split(","), adEvents())
        assertEquals(listOf("cancel", "error", "hide"), calls)
    }

    @Test
    fun clearCallsBackBeforeDroppingViews() {
        Game.start()
        // The container starts GONE, and load is expected to make it VISIBLE.
        val container = FrameLayout(AppHost.context).apply { visibility = View.GONE }
        val view = FrameLayout(AppHost.context).also(container::addView)
        // removeViewOnClear makes clearing detach the view from its container.
        val ad = Ad.banner("z", container, view).apply { removeViewOnClear = true }
        ad.load()
        val onLoad = container.visibility
        val calls = mutableListOf<String>()
        ad.onHide { calls += "hide" }
        // Records whether the container and the view's parent are still set when the clear
        // callback runs.
        ad.onClear { calls += "clear ${ad.container === container} ${view.parent === container}" }
        ad.hide()
        assertEquals(listOf("hide", "clear true true"), calls)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(onLoad, container.visibility))
        // After the hide, the view has no parent and ad.view is null.
        assertNull(view.parent ?: ad.view)
    }
}
