package com.bravavik.android.launcher

/**
 * Callbacks of the privacy view's two links: the privacy policy and the user agreement.
 */
interface PrivacyLinks {
    /**
     * Called on each tap, with no check of whether the user has agreed.
     */
    fun onClickPrivacyAgreement()
    fun onClickUserAgreement()
}
