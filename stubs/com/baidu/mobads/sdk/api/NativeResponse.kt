// Stand-in for the Baidu ad SDK's feed ad response (outside code): a placeholder image URL; it stays available for 30 minutes after loading.
package com.baidu.mobads.sdk.api

import android.content.Context
import android.os.SystemClock

class NativeResponse(val imageUrl: String?) {
    private val loadedAt = SystemClock.elapsedRealtime()

    fun isAdAvailable(context: Context) = SystemClock.elapsedRealtime() - loadedAt < 30 * 60 * 1000L
}
