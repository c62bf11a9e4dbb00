/*
 * Drives the Baidu interstitial and splash adapters through AdViewFactory under Robolectric, with
 * Rec recording each listener callback as a word. The tests check the callback order for an ad
 * that arrives after or before loadAD, a preloaded ad, and the error codes for a missing image or
 * an empty slot id.
 */
package com.bravavik.android.baidu

import ad.AdView
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.mobads.sdk.api.NativeResponse
import com.bravavik.android.host.AppHost
import com.melrovio.test.Game
import magicx.ad.AdViewFactory
import magicx.ad.base.BaseAd
import magicx.ad.cache.preload.PreloadCache
import magicx.ad.data.AdConfig
import magicx.ad.repository.AdConfigManager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Records what an adapter tells the ad framework. */
class Rec : AdView.Listener {
    val got = mutableListOf<String>()
    var view: View? = null
    override fun onLoad() { got += "load" }
    /**
     * An empty ecpm leaves just "show" after trim, so the lists compare without the price.
     */
    override fun onShow(ecpm: String, view: View?) { got += "show $ecpm".trim(); this.view = view }
    override fun onClick() { got += "click" }
    override fun onClose() { got += "close" }
    override fun onError(code: Int, message: String?) { got += "error $code" }
}

@RunWith(RobolectricTestRunner::class)
class BaiduAdTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun interstitialShowsWhetherTheAdComesAfterOrBeforeLoadAD() {
        val game = Game.start()
        val late = Rec()
        // "late": loadAD runs before the looper does, so the ad arrives after loadAD.
        AdViewFactory.create("baidu", AdConfig("ba", 2), 2, late).loadAD(game.adLayer, true); idle()
        // Clicking the first child inside the dialog's content view gives "click"; dismissing the
        // dialog gives "close".
        val dialog = ShadowDialog.getLatestDialog()
        (dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        dialog.dismiss()
        val early = Rec()
        // "early": the looper runs between create and loadAD, so the ad is already there when
        // loadAD is called.
        val ad = AdViewFactory.create("baidu", AdConfig("bb", 2), 2, early); idle()
        ad.loadAD(game.adLayer, true); idle()
        // The early dialog is left open, so its list ends at "show".
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(listOf("load", "show", "click", "close"), late.got)
        assertEquals(listOf("load", "show"), early.got)
    }

    @Test
    fun interstitialTakesAPreloadedAdAndFailsWithoutImageOrSlot() {
        val game = Game.start()
        // preload = 1, with the config registered and a response put in PreloadCache under the
        // adapter's cache key, lets loadAD report "load" with no looper step.
        val config = AdConfig("bp", 2, preload = 1).also { AdConfigManager.configs["bp"] = it }
        PreloadCache.put(BaseAd.cacheKey("baidu", "bp"), NativeResponse("image"))
        val cached = Rec()
        AdViewFactory.create("baidu", config, 2, cached).loadAD(game.adLayer, true)
        assertEquals(listOf("load"), cached.got) // at once
        // onNativeLoad is called directly with a response that has no image, which gives error
        // -404.
        val noImage = Rec()
        (AdViewFactory.create("baidu", AdConfig("bn", 2), 2, noImage) as BaiduInterstitialAd).onNativeLoad(mutableListOf(NativeResponse(null)))
        assertEquals(listOf("error -404"), noImage.got)
        val noSlot = Rec()
        // An empty slot id reports -1 once the looper runs; that same step lets the cached ad
        // show.
        AdViewFactory.create("baidu", AdConfig("", 2), 2, noSlot); idle()
        assertEquals(listOf("load", "show"), cached.got)
        assertEquals(listOf("error -1"), noSlot.got)
    }

    @Test
    fun splashShowsInItsContainerAndFailsWithoutSlot() {
        Game.start()
        val box = FrameLayout(AppHost.context)
        val rec = Rec()
        // The splash adds its view to the given container.
        AdViewFactory.create("baidu_splash", AdConfig("bs", 4), 4, rec).loadAD(box, true)
        val noSlot = Rec()
        AdViewFactory.create("baidu_splash", AdConfig("", 4), 4, noSlot); idle()
        assertSame(box.getChildAt(0), rec.view)
        box.getChildAt(0).performClick()
        // Five seconds of main-looper time pass after the click before "close" is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf("load", "show", "click", "close"), rec.got)
        // After close the container is empty; a splash with an empty slot fails with -404, not the
        // interstitial's -1.
        assertEquals(listOf(0, "error -404"), listOf(box.childCount, noSlot.got.single()))
    }
}
