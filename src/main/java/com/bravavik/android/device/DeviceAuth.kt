package com.bravavik.android.device

import android.content.Context

/**
 * The app's id at the device server, set by DeviceRepository.init; the device stand-in answers
 * Device.getAppID() from [appId]. Nothing reads the secret, so it is not kept.
 */
object DeviceAuth {
    var appId = ""
        private set

    @JvmStatic
    fun init(context: Context, appId: String, appSecret: String) {
        // appId reads "" until this runs; a later call replaces it.
        this.appId = appId
    }
}
