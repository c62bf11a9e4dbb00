package com.melrovio.ad

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bravavik.android.log.Logger
import com.melrovio.zm.ZmAd

/**
 * An ad kind shown inside a container (banner, dialogue): [create] makes the Ad of the kind.
 */
open class ContainerAd(private val create: (String, ViewGroup?, ViewGroup?) -> Ad) {
    var ad: Ad? = null
    lateinit var container: RelativeLayout
    lateinit var view: ViewGroup

    fun initialize() {
        Logger.i("initialize")
    }

    fun hide() {
        ad?.cancel()
    }

    fun load(container: RelativeLayout, view: ViewGroup) {
        this.container = container
        this.view = view
    }

    /**
     * load must come first: show reads the lateinit container and view and throws without them.
     */
    fun show(position: String) {
        Logger.i("show - $position")
        val ad = create(position, container, view)
        this.ad = ad
        // Once the Ad clears, the field drops it, so a later hide has nothing to cancel.
        ad.onClear { this.ad = null }
        ZmAd.ad(ad)
    }
}
