// Stand-in for the Baidu ad SDK's splash listener (outside code).
package com.baidu.mobads.sdk.api

interface SplashInteractionListener {
    fun onADLoaded()
    fun onAdFailed(reason: String?)
    fun onAdPresent()
    fun onAdClick()
    fun onAdDismissed()
    fun onLpClosed()
    fun onAdCacheSuccess()
    fun onAdCacheFailed()
}
