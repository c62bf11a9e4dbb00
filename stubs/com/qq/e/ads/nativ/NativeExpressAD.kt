// Stand-in for the GDT (Tencent ads) SDK's template ad loader (outside code): loadAD(n) answers on the main thread with n placeholder views, or onNoAD when the slot id is empty.
package com.qq.e.ads.nativ

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.qq.e.comm.util.AdError

class NativeExpressAD(
    private val context: Context, private val size: ADSize, private val posId: String,
    private val listener: NativeExpressADListener
) {
    interface NativeExpressADListener {
        fun onADLoaded(list: MutableList<NativeExpressADView>?) {}
        fun onNoAD(error: AdError?) {}
        fun onRenderFail(adView: NativeExpressADView?) {}
        fun onRenderSuccess(adView: NativeExpressADView?) {}
        fun onADExposure(adView: NativeExpressADView?) {}
        fun onADClicked(adView: NativeExpressADView?) {}
        fun onADClosed(adView: NativeExpressADView?) {}
        fun onADLeftApplication(adView: NativeExpressADView?) {}
    }

    fun loadAD(count: Int) {
        Handler(Looper.getMainLooper()).post {
            if (posId.isEmpty()) listener.onNoAD(AdError(-1, "posId is empty"))
            else listener.onADLoaded(MutableList(count) { NativeExpressADView(context, size, posId, listener) })
        }
    }
}
