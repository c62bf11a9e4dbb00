package com.bravavik.android.z5

/**
 * Callbacks of the privacy view's two links: d() the privacy policy, e() the user agreement.
 */
interface b {
    fun d()
    fun e()
}
