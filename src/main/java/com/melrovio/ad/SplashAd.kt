/*
 * Keeps a splash ad: show() builds it for a position and attaches SplashAdFragment to the
 * activity, hide() cancels it, and load() only stores the container.
 */
package com.melrovio.ad

import android.view.ViewGroup
import com.bravavik.android.log.Logger
import com.melrovio.app.SplashAdFragment

class SplashAd {
    var ad: Ad? = null
    lateinit var container: ViewGroup

    fun initialize() {
        Logger.i("initialize")
    }

    fun hide() {
        Logger.i("hide")
        ad?.cancel()
    }

    fun load(container: ViewGroup) {
        this.container = container
    }

    fun show(position: String) {
        Logger.i("show - $position")
        ad = Ad.splash(position)
        SplashAdFragment.attachToActivity()
    }
}
