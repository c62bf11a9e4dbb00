/*
 * Drives SplashAd, created by AdViewFactory for the "topon" source with type 4, through its load
 * and show paths. Rec records each callback as a string, and AdConfigManager.reports collects
 * report rows. The first test covers showing once ready, the show codes reported per firm, a click
 * and a single close. The second test covers a splash that is not shown and the mapping of no-ad
 * errors to codes.
 */
package com.bravavik.android.splash

import android.os.Looper
import android.widget.FrameLayout
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.bravavik.android.baidu.Rec
import com.bravavik.android.host.AppHost
import com.melrovio.test.Game
import magicx.ad.AdViewFactory
import magicx.ad.data.AdConfig
import magicx.ad.repository.AdConfigManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    @Test
    fun showsWhenReadyReportsShowCodesAndClosesOnce() {
        Game.start()
        val box = FrameLayout(AppHost.context)
        val rec = Rec()
        // The third argument repeats the ad type. rec receives "load", "show <price>", "click",
        // "close" and "error <code>" entries.
        val ad = AdViewFactory.create("topon", AdConfig("t10", 4), 4, rec) as SplashAd
        // The boolean true shows the ad in box as soon as it is ready. Idling lets the load
        // finish.
        ad.loadAD(box, true); shadowOf(Looper.getMainLooper()).idle()
        // Three shows at price 2.5 with firms 1, 3 and 7 are expected to report ShowCode 16, 17
        // and 18, one code per firm.
        for (firm in listOf(1, 3, 7)) ad.splashAd.listener.onAdShow(ATAdInfo("t10", firm, 2.5))
        box.getChildAt(0).performClick()
        // Five seconds of looper time dismisses the splash. "close" must appear only once, after
        // the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) // dismissed
        // The first "show 0.0" comes before the three forwarded shows priced 2.5.
        assertEquals("load,show 0.0,show 2.5,show 2.5,show 2.5,click,close".split(","), rec.got)
        assertEquals(listOf(16, 17, 18), AdConfigManager.reports.filter { it[0] == "ShowCode" && it[1] == "t10" }.map { it[2] })
    }

    @Test
    fun notReadyIsNotShownLaterAndNoAdFails() {
        Game.start()
        val box = FrameLayout(AppHost.context)
        val rec = Rec()
        val ad = AdViewFactory.create("topon", AdConfig("t11", 4), 4, rec) as SplashAd
        // With false the ad is only loaded, so box must stay empty even after later callbacks.
        ad.loadAD(box, false); shadowOf(Looper.getMainLooper()).idle()
        // A non-numeric code "x" becomes -404, the numeric "4001" passes through, and a load
        // timeout also reports -404.
        ad.splashAd.listener.run { onNoAdError(AdError("x", "")); onNoAdError(AdError("4001", "")); onAdLoadTimeout() }
        assertEquals(listOf(0, "load", "error -404", "error 4001", "error -404"), listOf(box.childCount) + rec.got)
    }
}
