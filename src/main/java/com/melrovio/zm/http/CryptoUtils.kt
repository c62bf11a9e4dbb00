/*
 * Hashes bytes or text with MD5 into lower-case hex, two digits per byte.
 */
package com.melrovio.zm.http

import java.security.MessageDigest

object CryptoUtils {
    object HASH {
        /** Lower-case hex md5. */
        fun md5(bytes: ByteArray): String =
            MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

        /**
         * Hashes the text's UTF-8 bytes, the Kotlin default for toByteArray.
         */
        fun md5(text: String): String = md5(text.toByteArray())
    }
}
