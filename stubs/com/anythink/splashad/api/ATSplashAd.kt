// Stand-in for the TopOn (AnyThink) SDK's splash ad (outside code): loadAd answers on the main thread (no ad when the placement id is empty); show puts a plain placeholder of the local extra's size into the container, which dismisses after 5 s.
package com.anythink.splashad.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError

class ATSplashAd(context: Context?, private val placementId: String, val listener: ATSplashAdListener) {
    private val main = Handler(Looper.getMainLooper())
    private var extra: Map<String, Any> = emptyMap()
    var isAdReady = false
        private set

    fun setLocalExtra(extra: Map<String, Any>) {
        this.extra = extra
    }

    fun loadAd() {
        main.post {
            isAdReady = placementId.isNotEmpty()
            if (isAdReady) listener.onAdLoaded(false) else listener.onNoAdError(AdError("-1", "placement id is empty"))
        }
    }

    fun show(activity: Activity?, container: ViewGroup?) {
        container ?: return
        isAdReady = false
        val info = ATAdInfo(placementId)
        val view = TextView(container.context).apply {
            text = "TopOn splash $placementId"
            setOnClickListener { listener.onAdClick(info) }
        }
        container.addView(view, ViewGroup.LayoutParams(extra["key_width"] as? Int ?: ViewGroup.LayoutParams.MATCH_PARENT, extra["key_height"] as? Int ?: ViewGroup.LayoutParams.MATCH_PARENT))
        main.post { listener.onAdShow(info) }
        main.postDelayed({ if (view.parent != null) listener.onAdDismiss(info, ATSplashAdExtraInfo()) }, 5000)
    }
}
