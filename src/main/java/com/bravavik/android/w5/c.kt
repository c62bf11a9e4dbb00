package com.bravavik.android.w5

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import java.lang.ref.WeakReference

/**
 * The launcher's loading screen: a(ms) the least time it shows before the game opens, b(config)
 * its config ([a_2], f(text) the loading text).
 */
class c {
    class a_2 {
        var text: String = ""
            private set

        fun f(text: String) {
            this.text = text
        }
    }

    companion object a {
        var delay = 0L
            private set

        private var config = a_2()

        /** The loading screen on show, ended by d.a.p(ms). */
        var screen: WeakReference<View>? = null
            private set

        fun a(ms: Int) {
            delay = ms.toLong()
        }

        fun b(config: a_2) {
            this.config = config
        }

        /** The loading screen: the config's text, centred. */
        fun view(context: Context): View = TextView(context).apply {
            text = config.text
            gravity = Gravity.CENTER
            screen = WeakReference(this)
        }
    }
}
