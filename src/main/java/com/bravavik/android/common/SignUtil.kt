package com.bravavik.android.common

import com.melrovio.zm.http.CryptoUtils

/**
 * No key is mixed in: the sign depends on the text alone.
 */
object SignUtil {
    /** The lower-case hex md5 of [text]. */
    @JvmStatic
    fun sign(text: String): String = CryptoUtils.HASH.md5(text)
}
