package com.bravavik.android.splash

import ad.AdView
import android.app.Activity
import android.view.ViewGroup
import com.android.sdk.lib.common.BaseActivity
import com.anythink.core.api.ATAdInfo
import com.bravavik.android.log.Logger
import magicx.ad.repository.AdConfigManager

/**
 * Base of the splash adapters: keeps the slot, the container and the last error, and turns the
 * SDK's events into the ad listener's calls. loadType is 1 when the ad shows as soon as it is
 * ready, 2 when it shows only if it is ready already.
 */
abstract class BaseAdLoader : AdView() {
    private var posId = ""
    /**
     * Stays -404 until reportErrorCode sets a code, so a timeout before any error still reports
     * one.
     */
    private var errorCode = -404
    private var errorMessage: String? = null
    /**
     * Lets finishSplash run once, so a click followed by a dismissal does not close twice.
     */
    private var finished = false
    var container: ViewGroup? = null
    var loadType = 0
    val activity: Activity?
        get() = BaseActivity.activity

    val loadedCallback: () -> Unit = { listener?.onLoad() }
    /**
     * A missing ecpm is passed to the listener as "".
     */
    val showCallback: (Map<String, String>) -> Unit = { listener?.onShow(it["ecpm"].orEmpty(), container) }
    val clickCallback: (Map<String, String>) -> Unit = { listener?.onClick() }
    val dismissCallback: () -> Unit = { Logger.tag("SplashAd").d("dismiss - $posId") }
    val timeoutCallback: () -> Unit = { listener?.onError(errorCode, errorMessage) }

    /**
     * Only the slot is recorded here; this loader is itself the AdView returned.
     */
    override fun create(posId: String, sspName: String, position: Int): AdView {
        this.posId = posId
        return this
    }

    override fun loadAD(container: ViewGroup, immediately: Boolean) {
        this.container = container
        // loadType is 0 until loadAD runs; after that it is 1 or 2.
        loadType = if (immediately) 1 else 2
    }

    override fun destroy() {
        container?.removeAllViews()
    }

    /** Clears the container for the ad. */
    fun initAd() {
        // The same clearing as destroy, done before a new ad is placed in the container.
        container?.removeAllViews()
    }

    /** The splash is over (after a click or a dismissal, whichever comes first): the listener is told once. */
    fun finishSplash() {
        if (finished) return
        finished = true
        listener?.onClose()
    }

    fun getAdType(info: ATAdInfo?): Int = info?.networkFirmId ?: 0

    fun reportShowInfo(info: Map<String, Any?>) = AdConfigManager.report("ShowInfo", posId, info)

    fun reportShowCode(code: Int) = AdConfigManager.report("ShowCode", posId, code)

    fun reportErrorCode(code: Int) {
        errorCode = code
    }

    fun reportErrorMessage(message: String) {
        errorMessage = message
    }
}
