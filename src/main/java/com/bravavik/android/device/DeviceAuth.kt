package com.bravavik.android.device

import android.content.Context

/**
 * The app's credentials at the device server, set by DeviceRepository.init; the device stand-in
 * answers Device.getAppID() from [appId].
 */
object DeviceAuth {
    var appId = ""
        private set
    var appSecret = ""
        private set

    @JvmStatic
    fun init(context: Context, appId: String, appSecret: String) {
        this.appId = appId
        this.appSecret = appSecret
    }
}
