/*
 * Loads a Baidu splash ad at creation and shows it in the loadAD container, whichever of load
 * completion and loadAD comes first. If the ad is ready first, it waits in readySplashAd until
 * loadAD; if loadAD comes first with immediately set, onADLoaded shows it at once. SDK events go
 * to the base class's present, click, close and fail callbacks, and dismissal destroys the SDK ad.
 */
package com.bravavik.android.baidu

import ad.AdView
import ad.core.support.view.ADMA
import android.view.ViewGroup
import com.android.sdk.lib.common.BaseActivity
import com.baidu.mobads.sdk.api.SplashAd
import com.baidu.mobads.sdk.api.SplashInteractionListener
import com.bravavik.android.log.Logger
import magicx.ad.base.BaseAd
import magicx.ad.repository.AdConfigManager

/**
 * Baidu splash ad implementation of [BaseAd].
 */
class BaiduSplashAd : BaseAd(), SplashInteractionListener {

    private val tag = BaiduSplashAd::class.java.simpleName

    private var splashAd: SplashAd? = null
    /**
     * Non-null only between onADLoaded and the loadAD call that shows it.
     */
    private var readySplashAd: SplashAd? = null
    private var pendingShow: Boolean = false

    override fun create(posId: String, sspName: String, position: Int): AdView = apply {
        super.create(posId, sspName, position)
        val splashAd = SplashAd(BaseActivity.activity, posId, this)
        this.splashAd = splashAd
        // 请求加载开屏广告
        splashAd.load()
    }

    override fun destroy() {
        splashAd?.destroy()
    }

    override fun onAdCacheFailed() = Unit

    override fun onAdCacheSuccess() = Unit

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun loadAD(container: ViewGroup, immediately: Boolean) {
        super.loadAD(container, immediately)
        // 检查广告是否已准备好
        readySplashAd?.let {
            it.show(container)
            // Showing uses up the ready ad, so a second loadAD call does not show it again.
            readySplashAd = null
        } ?: run {
            // 标记等待展示状态
            pendingShow = immediately
        }
    }

    override fun onADLoaded() {
        Logger.tag(tag).d("Baidu splash ad onADLoaded")
        // pendingShow is true only when loadAD came first with immediately set; the ad then goes
        // into the base class container, if one is set.
        if (pendingShow) {
            container?.let { splashAd?.show(it) }
        } else {
            // 缓存准备好的广告
            readySplashAd = splashAd
        }
        successCallback()()
    }

    override fun onAdPresent() {
        Logger.tag(tag).d("Baidu splash ad onAdPresent")
        // readySplashAd is usually null once shown, so the search falls back to splashAd.
        renderedView = ADMA.findAdView(readySplashAd ?: splashAd, 600)
        // 上报渲染成功事件
        AdConfigManager.reportRenderSuccess(
            posId(),
            position(),
            cacheKey(),
            adSource(),
            script()?.contentObj?.reportData
        )
        presentCallback()()
    }

    override fun onAdClick() {
        Logger.tag(tag).d("Baidu splash ad onAdClick")
        clickCallback()()
    }

    override fun onAdDismissed() {
        Logger.tag(tag).d("Baidu splash ad onAdDismissed")
        closeCallback()()
        // Dismissal is final: the SDK ad is destroyed right after the close callback.
        destroy()
    }

    override fun onAdFailed(reason: String?) {
        Logger.tag(tag).d("Baidu splash ad onAdFailed $reason")
        // Every failure reason maps to the same error code, with the SDK's text as the message.
        errorCode(-404)
        errorMessage(reason)
        failCallback()()
    }

    override fun onLpClosed() = Unit
}
