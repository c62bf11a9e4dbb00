package com.bravavik.android.x1

import android.app.Activity
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

/**
 * System-bar helper over ImmersionBar: t3/q3 take the bar of an activity, W0 hides bars, a1 applies.
 */
class h private constructor(private val bar: ImmersionBar) {
    fun W0(barHide: BarHide): h = apply { bar.hideBar(barHide) }

    fun a1() = bar.init()

    companion object {
        fun t3(activity: Activity, isOnly: Boolean) = h(ImmersionBar.with(activity, isOnly))

        fun q3(activity: Activity) = h(ImmersionBar.with(activity))
    }
}
