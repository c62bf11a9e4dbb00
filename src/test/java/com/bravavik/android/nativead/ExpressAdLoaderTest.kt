/*
 * Checks the express-ad path under Robolectric. AdViewFactory.load with the "gdt" source fills
 * AdViewStore, AdViewStore.take hands stored views to callers, and events on a view reach only the
 * listener set on it as a tag. The second test checks the failure codes that reach onFail
 * callbacks: -1 when no ad comes back and 404 when rendering fails.
 */
package com.bravavik.android.nativead

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.bravavik.android.utils.ResourceUtils
import com.melrovio.test.Game
import com.qq.e.ads.nativ.NativeExpressAD.NativeExpressADListener
import com.qq.e.ads.nativ.NativeExpressADView
import magicx.ad.AdViewFactory
import magicx.ad.data.AdConfig
import magicx.ad.loader.store.AdViewStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExpressAdLoaderTest {
    /**
     * Loads and view attachment post work to the paused main looper, so each step is followed by
     * idle() before results are read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun storesAtMostThreeViewsAndForwardsEventsToTheTaggedListener() {
        val game = Game.start()
        // preload = 5 asks for five views, yet the assertion below expects exactly three taken
        // views, so the store holds at most three.
        AdViewFactory.load("gdt", AdConfig("e10", 0, preload = 5)); idle()
        val views = mutableListOf<View>()
        // Four takes are queued, but only three callbacks fire. cancel then drops the unanswered
        // take so it cannot fill views later.
        repeat(4) { AdViewStore.take("e10") { views += it } }
        AdViewStore.cancel("e10")
        val got = mutableListOf<String>()
        val view = views[0] as ViewGroup
        // The listener is looked up through a tag whose id comes from the "adview_ad_listener"
        // resource. A view without this tag forwards nothing.
        view.setTag(ResourceUtils.getId(AdViewFactory.app, "adview_ad_listener"), object : NativeExpressADListener {
            override fun onADExposure(p0: NativeExpressADView?) { got += "exposure" }
            override fun onADClicked(view: NativeExpressADView?) { got += "click" }
            override fun onADClosed(p0: NativeExpressADView?) { got += "close" }
        })
        // Attaching to adLayer and idling is what produces the single "exposure" entry.
        game.adLayer.addView(view); game.adLayer.addView(views[1]); idle()
        // By the expected order, clicking child 0 reports a click and clicking child 1 reports a
        // close.
        view.getChildAt(0).performClick(); view.getChildAt(1).performClick()
        (views[1] as ViewGroup).getChildAt(0).performClick() // untagged
        // Expected result: [3, "exposure", "click", "close"], the count of views followed by the
        // events of the tagged view only.
        assertEquals(listOf(3, "exposure", "click", "close"), listOf(views.size) + got)
    }

    @Test
    fun noAdAndRenderFailureGoToTheNextAd() {
        Game.start()
        val fails = mutableListOf<Int?>()
        // An empty code id yields no ad, and the load callback receives -1.
        AdViewFactory.load("gdt", AdConfig("", 0)) { code, _ -> fails += code }; idle()
        // onRenderFail(null) on a loader that is already loading must still report 404 through
        // onFail.
        ExpressAdLoader().apply { onFail = { code, _ -> fails += code }; loadAd(AdConfig("e11", 0)) }.onRenderFail(null)
        assertEquals(listOf(-1, 404), fails)
    }
}
