package com.bravavik.android.ads

import ad.AdView
import android.app.Activity
import android.view.ViewGroup
import com.android.sdk.lib.common.BaseActivity
import magicx.ad.base.BaseAd

/**
 * Base of the adapters that load an ad themselves or take it from the preload cache, and show it
 * in a view of their own (attachView).
 */
abstract class BaseAdView : BaseAd() {
    var state = 0
        private set
    var cacheUsed = false
        private set
    var loading = false
        private set

    fun state(state: Int) {
        this.state = state
    }

    fun cacheUsed(used: Boolean) {
        cacheUsed = used
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * A fresh request: state 1 and loading are set before the base create runs.
     */
    override fun create(posId: String, sspName: String, position: Int): AdView {
        state(1)
        setLoading(true)
        return super.create(posId, sspName, position)
    }

    /** The cached ad is ready, so it is reported loaded without a request. */
    fun useCache() {
        // successCallback() returns the callback, and the second pair of parentheses invokes it.
        successCallback()()
    }

    /**
     * Undoes useCache's choice: the ad is requested again as after create, without calling create.
     */
    fun fallbackToNetwork() {
        cacheUsed(false)
        state(1)
        setLoading(true)
    }

    fun hostActivity(): Activity? = BaseActivity.activity

    fun attachView(view: ViewGroup) {
        renderedView = view
    }

    fun showCallback() = presentCallback()
}
