// Stand-in for the Baidu ad SDK's feed ad manager (outside code): loadFeedAd answers on the main thread with one placeholder response, or fails when the slot id is empty.
package com.baidu.mobads.sdk.api

import android.content.Context
import android.os.Handler
import android.os.Looper

class BaiduNativeManager(private val context: Context, private val posId: String) {
    interface FeedAdListener {
        fun onNativeLoad(responses: MutableList<NativeResponse>?) {}
        fun onNativeFail(code: Int, message: String?) {}
        fun onNoAd(code: Int, message: String?) {}
        fun onLpClosed() {}
        fun onVideoDownloadSuccess() {}
        fun onVideoDownloadFailed() {}
    }

    fun loadFeedAd(parameters: Any?, listener: FeedAdListener) {
        Handler(Looper.getMainLooper()).post {
            if (posId.isEmpty()) listener.onNativeFail(-1, "posId is empty")
            else listener.onNativeLoad(mutableListOf(NativeResponse("placeholder://baidu/$posId")))
        }
    }
}
