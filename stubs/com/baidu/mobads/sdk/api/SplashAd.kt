// Stand-in for the Baidu ad SDK's splash ad (outside code): load answers on the main thread (fails when the slot id is empty); show puts a plain placeholder into the container, which dismisses after 5 s.
package com.baidu.mobads.sdk.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class SplashAd(context: Context?, private val posId: String, private val listener: SplashInteractionListener) {
    private val main = Handler(Looper.getMainLooper())
    private var view: View? = null

    fun load() {
        main.post { if (posId.isEmpty()) listener.onAdFailed("posId is empty") else listener.onADLoaded() }
    }

    fun show(container: ViewGroup) {
        val view = TextView(container.context).apply {
            text = "Baidu splash $posId"
            setOnClickListener { listener.onAdClick() }
        }
        this.view = view
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        main.post { listener.onAdPresent() }
        main.postDelayed({ if (view.parent != null) listener.onAdDismissed() }, 5000)
    }

    fun destroy() {
        (view?.parent as? ViewGroup)?.removeView(view)
        view = null
    }
}
