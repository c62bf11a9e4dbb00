package com.melrovio.ad

import com.bravavik.android.baidu.BaiduInterstitialAd
import com.bravavik.android.baidu.BaiduSplashAd
import com.bravavik.android.log.Logger
import com.bravavik.android.nativead.ExpressAdLoader
import com.bravavik.android.platform.SdkContext
import magicx.ad.AdViewFactory
import com.bravavik.android.splash.SplashAd as TopOnSplashAd

/**
 * Starts the ad framework with this app's adapters, each under the SSP name ZmAd asks for.
 */
object Realization {
    fun initialize() {
        Logger.i("initialize")
        // The keys must match the SSP names ZmAd uses (baidu, baidu_splash, topon) and gdt for the
        // template views.
        AdViewFactory.init(
            SdkContext.sdk.application,
            mapOf("baidu" to ::BaiduInterstitialAd, "baidu_splash" to ::BaiduSplashAd, "topon" to ::TopOnSplashAd),
            mapOf("gdt" to ::ExpressAdLoader)
        )
    }
}
