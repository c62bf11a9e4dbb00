/*
 * Checks the Base64 extension functions: standard and URL-safe alphabets, round trips of bytes and
 * UTF-8 strings, whitespace and missing padding on decode, and null results for malformed input.
 */
package com.bravavik.android.util

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Base64Test {
    @Test fun roundTripsInBothAlphabets() {
        // These bytes put both 62 and 63 values into the output, so the two alphabets differ: "+/"
        // in standard, "-_" in URL-safe.
        val bytes = byteArrayOf(-5, -1, 0, 62, 63)
        assertEquals("+/8APj8=", String(bytes.encodeBase64()))
        assertEquals("-_8APj8=", String(bytes.encodeBase64Url()))
        assertArrayEquals(bytes, "+/8APj8=".decodeBase64())
        // The decoder accepts the URL-safe alphabet and missing "=" padding.
        assertArrayEquals(bytes, "-_8APj8".decodeBase64())
        assertEquals("中文 ok", "中文 ok".encodeBase64ToString().decodeBase64ToString())
        assertEquals("中文 ok", "中文 ok".encodeBase64UrlToString().decodeBase64ToString())
    }

    @Test fun whitespaceAndPadding() {
        assertEquals("TQ==", "M".encodeBase64ToString())
        assertEquals("TWE=", "Ma".encodeBase64ToString())
        // CR, LF and spaces inside the input are skipped: "TWFu" decodes to "Man".
        assertEquals("Man", "TW\r\nF u".decodeBase64ToString())
        assertEquals("Ma", "TWE=\n ".decodeBase64ToString())
        // Unpadded "TQ" still decodes to one byte.
        assertEquals("M", "TQ".decodeBase64ToString())
    }

    @Test fun badInputGivesNull() {
        // Padding followed by data is rejected, a five-character input ("TWFuT", length mod 4 = 1)
        // is rejected, and "*" outside both alphabets is rejected. All three return null rather
        // than throwing.
        assertNull("TQ=A".decodeBase64())
        assertNull("TWFuT".decodeBase64())
        assertNull("TW*u".decodeBase64ToString())
    }
}
