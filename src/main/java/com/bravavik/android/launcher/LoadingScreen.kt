package com.bravavik.android.launcher

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import java.lang.ref.WeakReference

/**
 * The launcher's loading screen: [delay] the least time it shows before the game opens, [config]
 * its config (the loading text).
 */
object LoadingScreen {
    class Config {
        var text: String = ""
    }

    var delay = 0L

    var config = Config()

    /** The loading screen on show, ended by hide(ms). */
    var screen: WeakReference<View>? = null
        private set

    /** The loading screen: the config's text, centred. */
    fun view(context: Context): View = TextView(context).apply {
        text = config.text
        gravity = Gravity.CENTER
        // Held weakly so this object does not keep the view, or its activity, alive.
        screen = WeakReference(this)
    }

    /** Ends the loading screen after ms. */
    fun hide(ms: Long) {
        // Only the last view made here is hidden; once that view is collected, this does nothing.
        Handler(Looper.getMainLooper()).postDelayed({ screen?.get()?.visibility = View.GONE }, ms)
    }
}
