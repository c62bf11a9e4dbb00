package com.melrovio.zm

import ad.AdView
import android.view.View
import androidx.core.view.doOnLayout
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.bravavik.android.log.Logger
import com.bravavik.android.utils.ResourceUtils
import com.bravavik.android.view.remove
import com.melrovio.ad.Ad
import com.melrovio.ad.AdType
import com.qq.e.ads.nativ.NativeExpressAD.NativeExpressADListener
import com.qq.e.ads.nativ.NativeExpressADView
import magicx.ad.AdViewFactory
import magicx.ad.base.BaseAd
import magicx.ad.cache.preload.PreloadCache
import magicx.ad.data.AdConfig
import magicx.ad.loader.store.AdViewStore
import magicx.ad.repository.AdConfigManager

/**
 * Shows the game's ads through the ad framework: banners and dialogues are GDT template views,
 * interstitial and reward ads Baidu feed ads in a dialog, splash ads TopOn with Baidu after it.
 * The placement is the slot id. Every event of the adapter is reported back into the Ad.
 */
object ZmAd {
    /**
     * Types without an entry here, banner and dialogue, go to express; listed types try these SSPs
     * in order.
     */
    private val sources = mapOf(
        AdType.INTERSTITIAL to listOf("baidu"),
        AdType.REWARD to listOf("baidu"),
        AdType.SPLASH to listOf("topon", "baidu_splash")
    )

    /** Loads ahead an ad for each slot the game has shown (banners, dialogues, interstitials, rewards). */
    fun preload() {
        Logger.i("preload")
        for (config in AdConfigManager.configs.values) {
            // Set on every config, splash ones included, although splash slots load nothing in
            // this loop.
            config.preload = 1
            when (config.adtype) {
                AdType.BANNER.ordinal, AdType.DIALOGUE.ordinal -> AdViewFactory.load("gdt", config)
                AdType.INTERSTITIAL.ordinal, AdType.REWARD.ordinal ->
                    BaiduNativeManager(AdViewFactory.app, config.posid).loadFeedAd(null, object : BaiduNativeManager.FeedAdListener {
                        override fun onNativeLoad(responses: MutableList<NativeResponse>?) {
                            responses?.firstOrNull()?.let { PreloadCache.put(BaseAd.cacheKey("baidu", config.posid), it) }
                        }
                    })
            }
        }
    }

    fun splash(ad: Ad) = ad(ad)

    fun ad(ad: Ad) {
        Logger.i("ad - $ad ${ad.type}")
        // A slot seen for the first time gets a config of its own, which later calls and preload
        // reuse.
        val config = AdConfigManager.configs.getOrPut(ad.position) { AdConfig(ad.position, ad.type.ordinal) }
        val ssps = sources[ad.type]
        if (ssps == null) express(ad, config) else show(ad, config, ssps)
    }

    private fun listener(ad: Ad, onError: (Int, String?) -> Unit) = object : AdView.Listener {
        override fun onLoad() = ad.load()

        override fun onShow(ecpm: String, view: View?) {
            ad.show(ecpm)
            (view ?: ad.view)?.doOnLayout { ad.layout(it.height.toFloat(), it.width.toFloat()) }
        }

        override fun onClick() = Logger.i("click - $ad")

        // A reward ad closed after it showed has been watched.
        override fun onClose() {
            // reward comes before hide, so it runs while the Ad is still open.
            if (ad.isReward() && ad.showed) ad.reward()
            ad.hide()
        }

        override fun onError(code: Int, message: String?) {
            Logger.w("error - $ad $code $message")
            onError(code, message)
        }
    }

    /** Tries the SSPs in turn until one loads; the last one's error goes to the Ad. */
    private fun show(ad: Ad, config: AdConfig, ssps: List<String>) {
        // lateinit because the listener refers to the view, which is made after the listener.
        lateinit var view: AdView
        val listener = listener(ad) { code, _ ->
            if (ssps.size > 1 && !ad.loaded) {
                close(view)
                show(ad, config, ssps.drop(1))
            } else ad.error(code)
        }
        view = AdViewFactory.create(ssps[0], config, ad.type.ordinal, listener)
        ad.onHide { close(view) }
        ad.onError { close(view) }
        // ad.view must be set or this throws; immediately = true means the ad shows as soon as it
        // is ready.
        view.loadAD(ad.view!!, true)
    }

    private fun close(view: AdView) {
        // The listener is dropped first, so no event after this reaches the Ad.
        view.listener = null
        view.destroy()
    }

    /** Puts the next GDT view of the slot into the Ad's view, loading one if none is ready. */
    private fun express(ad: Ad, config: AdConfig) {
        var shown: View? = null
        val listener = listener(ad) { code, _ -> ad.error(code) }
        // taken is false when no ready view was available; in that case one is loaded below.
        val taken = AdViewStore.take(config.posid) { view ->
            shown = view
            // GDT's events reach the Ad through the listener stored under the view's
            // "adview_ad_listener" id tag.
            view.setTag(ResourceUtils.getId(AdViewFactory.app, "adview_ad_listener"), object : NativeExpressADListener {
                override fun onADExposure(adView: NativeExpressADView?) = listener.onShow("", view)
                override fun onADClicked(adView: NativeExpressADView?) = listener.onClick()
                override fun onADClosed(adView: NativeExpressADView?) = listener.onClose()
            })
            listener.onLoad()
            // Earlier content is removed so the slot holds exactly one view.
            ad.view?.removeAllViews()
            ad.view?.addView(view)
        }
        // On hide or error, the wait on the slot stops and any view already shown is detached.
        val clear: () -> Unit = {
            AdViewStore.cancel(config.posid)
            shown?.remove()
        }
        ad.onHide(clear)
        ad.onError(clear)
        // A null code from the load reaches the Ad as -1.
        if (!taken) AdViewFactory.load("gdt", config) { code, message -> listener.onError(code ?: -1, message) }
    }
}
