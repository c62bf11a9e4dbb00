package com.bravavik.android.w5

import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * p(ms): ends the launcher's loading screen (w5.c) after ms.
 */
class d {
    companion object a {
        fun p(ms: Long) {
            Handler(Looper.getMainLooper()).postDelayed({ c.a.screen?.get()?.visibility = View.GONE }, ms)
        }
    }
}
