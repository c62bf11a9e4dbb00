/*
 * Loads an AnyThink splash ad and shows it either right away or once loading finishes. create
 * builds the SDK listener, passes the screen size to the SDK, starts loading and keeps the ad in
 * splashAd. loadAD then chooses when to show. With loadType 2 it shows only if the ad is already
 * ready. Otherwise it sets showWhenReady so that onAdLoaded shows the ad. The listener passes
 * clicks, shows, dismissals, loads and failures to the base class callbacks and report methods.
 */
package com.bravavik.android.splash

import ad.AdView
import ad.sdk.track.adma.ADMA

import android.view.ViewGroup

import com.android.sdk.lib.common.util.ScreenUtils
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener

import java.util.HashMap

import com.bravavik.android.adinfo.AdInfoMapper

class SplashAd : BaseAdLoader() {
    /**
     * Set only by loadAD when loadType is not 2, and read in onAdLoaded.
     */
    private var showWhenReady = false
    lateinit var splashAd : ATSplashAd

    override fun create(posId: String, sspName: String, position: Int): AdView {
        super.create(posId, sspName, position)
        val listener = object : ATSplashAdListener {
            override fun onAdClick(info: ATAdInfo?) {
                clickCallback.invoke(AdInfoMapper.map(info))
                // A click and a dismissal both end the splash through finishSplash.
                finishSplash()
            }

            override fun onAdShow(info: ATAdInfo?) {
                reportShowInfo(ADMA.buildShowInfo(info, 500))
                showCallback.invoke(AdInfoMapper.map(info))
                // Ad source types 1, 3 and 7 are reported with their own show codes
                when (getAdType(info)) {
                    1 -> reportShowCode(16)
                    3 -> reportShowCode(17)
                    7 -> reportShowCode(18)
                    else -> { /* do nothing */ }
                }
            }

            override fun onAdDismiss(info: ATAdInfo?, extra: ATSplashAdExtraInfo?) {
                dismissCallback.invoke()
                finishSplash()
            }

            override fun onAdLoaded(first: Boolean) {
                // A load callback without a ready ad is reported with the same -404 code used for
                // timeouts.
                if (splashAd.isAdReady) {
                    loadedCallback.invoke()
                    if (showWhenReady) {
                        splashAd.show(activity, container)
                    }
                } else {
                    reportErrorCode(-404)
                    reportErrorMessage("开屏广告加载失败 , ad is not ready")
                }
            }

            override fun onAdLoadTimeout() {
                reportErrorCode(-404)
                reportErrorMessage("开屏广告加载超时")
                timeoutCallback.invoke()
            }

            override fun onNoAdError(error: AdError?) {
                // An error code such as "4001" is reported as 4001. A null error, or a code that
                // is not a number, is reported as -404.
                val code = error?.code?.toIntOrNull()
                reportErrorCode(if (error == null || code == null) -404 else code)
                reportErrorMessage(error?.toString() ?: "开屏广告加载失败")
                // A missing ad triggers the timeout callback, the same as a real timeout.
                timeoutCallback.invoke()
            }
        }
        val atSplashAd = ATSplashAd(activity, posId, listener)
        val extra = HashMap<String, Any>()
        ScreenUtils.apply {
            extra["key_width"] = screenWidth
            // The height sent is the screen height minus 39 dp. For example, if dpToPx(39f) gives
            // 117, a screen height of 2000 becomes 1883.
            extra["key_height"] = (screenHeight - dpToPx(39f)).toInt()
        }
        atSplashAd.setLocalExtra(extra)
        atSplashAd.loadAd()
        // Assigned after loadAd has been called, and read later by loadAD and the listener.
        splashAd = atSplashAd
        return this
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun loadAD(container: ViewGroup, immediately: Boolean) {
        super.loadAD(container, immediately)
        initAd()
        // With loadType 2 an ad that is not yet ready is not shown, and showWhenReady stays false,
        // so onAdLoaded will not show it later either.
        if (loadType == 2) {
            if (splashAd.isAdReady) {
                splashAd.show(activity, container)
            }
        } else {
            showWhenReady = true
        }
    }
}
