/*
 * Shows an interstitial in the view passed to load; show builds the Ad and hands it to ZmAd, and
 * hide cancels it.
 */
package com.melrovio.ad

import android.view.ViewGroup
import com.bravavik.android.log.Logger
import com.melrovio.zm.ZmAd

class InterstitialAd {
    var ad: Ad? = null
    lateinit var view: ViewGroup

    fun initialize() {
        Logger.i("initialize")
    }

    fun hide() {
        ad?.cancel()
    }

    /**
     * Must come before show, because show reads the lateinit view.
     */
    fun load(view: ViewGroup) {
        this.view = view
    }

    fun show(position: String) {
        Logger.i("show - $position")
        val ad = Ad.interstitial(position, view)
        this.ad = ad
        ad.onClear { this.ad = null }
        ZmAd.ad(ad)
    }
}
