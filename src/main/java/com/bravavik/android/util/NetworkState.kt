/*
 * Keeps the last ping's outcome and checks whether the device has a network.
 */
package com.bravavik.android.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkState {
    /** Whether the last ping reached the device server. */
    @JvmField
    var pingSuccess = false

    /**
     * False when there is no active network or it is not yet connected.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isAvailable(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
