package com.bravavik.android.w5

import android.view.View
import androidx.core.content.edit
import com.bravavik.android.app.sharedPreferences
import com.bravavik.android.z5.b
import com.zm.game.ttgcs.R

/**
 * The launcher's privacy agreement: b(links callback), c(enabled), d(view). The agreement, once
 * given, is kept in preferences.
 */
class e {
    companion object a {
        private var links: b? = null

        var enabled = false
            private set

        private var view: View? = null

        val agreed: Boolean
            get() = sharedPreferences().getBoolean("privacy:agreed", false)

        fun b(callback: b) {
            links = callback
        }

        fun c(enabled: Boolean) {
            this.enabled = enabled
        }

        fun d(view: View) {
            this.view = view
        }

        /**
         * Binds the view given to d(): its links call the callback, agree keeps the agreement and
         * runs [onAgree], disagree runs [onDisagree].
         */
        fun bind(onAgree: () -> Unit, onDisagree: () -> Unit): View {
            val view = view!!
            view.findViewById<View>(R.id.protocol_privacy).setOnClickListener { links?.d() }
            view.findViewById<View>(R.id.protocol_user).setOnClickListener { links?.e() }
            view.findViewById<View>(R.id.protocol_agree).setOnClickListener {
                sharedPreferences().edit { putBoolean("privacy:agreed", true) }
                onAgree()
            }
            view.findViewById<View>(R.id.protocol_disagree).setOnClickListener { onDisagree() }
            return view
        }
    }
}
