/*
 * Encodes and decodes Base64 for byte arrays and UTF-8 strings. Encoding uses the standard or
 * URL-safe alphabet and always pads the output to a multiple of four characters with '='. Decoding
 * accepts both alphabets in the same input and ignores whitespace and trailing padding. It returns
 * null on any other character or on an impossible length.
 */
package com.bravavik.android.util

/**
 * Base64 编码与解码工具。
 * 提供 [String] 与 [ByteArray] 的标准格式和 URL 安全格式的编码和解码支持。
 */
// [A-Za-z0-9+/]
private val standardAlphabet = listOf(
    'A'..'Z',
    'a'..'z',
    '0'..'9',
    listOf('+', '/')
)

// [A-Za-z0-9-_]
private val urlSafeAlphabet = listOf(
    'A'..'Z',
    'a'..'z',
    '0'..'9',
    listOf('-', '_', )
)

/**
 * Indexed by a 6-bit value from 0 to 63 to give the byte of the output character.
 */
private val standardAlphabetBytes = standardAlphabet.flatten().map { it.code.toByte() }.toByteArray()

private val urlSafeAlphabetBytes = urlSafeAlphabet.flatten().map { it.code.toByte() }.toByteArray()

fun String.decodeBase64(): ByteArray? {
    return decodeCore(this)
}

private fun decodeCore(str: String): ByteArray? {
    var s = str.length
    // Trailing '=' and whitespace are dropped first; an '=' anywhere else counts as an invalid
    // character and yields null.
    while (s > 0 && (str[s-1] == '=' || str[s-1] == '\n' || str[s-1] == '\r' || str[s-1] == ' ' || str[s-1] == '\t'))
        s--
    val len = ((s.toLong() * 6L) / 8L).toInt()
    val out = ByteArray(len) // may be too long
    var oi = 0
    var buf = 0
    var bc = 0
    for (i in 0 until s) {
        val c = str[i].code
        val six = when (c) {
            in 0x41..0x5A -> c - 0x41        // A-Z
            in 0x61..0x7A -> c - 0x61 + 26   // a-z
            in 0x30..0x39 -> c - 0x30 + 52   // 0-9
            0x2B, 0x2D -> 62                 // + or -
            0x2F, 0x5F -> 63                 // / or _
            0x0A, 0x0D, 0x20, 0x09 -> continue // whitespace — skip
            else -> return null              // invalid char
        }
        // Only the low 24 bits of buf are ever read, so older bits shifting off the top of the Int
        // do no harm.
        buf = (buf shl 6) or six
        bc++
        if (bc % 4 == 0) {
            out[oi++] = (buf shr 16).toByte()
            out[oi++] = (buf shr 8).toByte()
            out[oi++] = buf.toByte()
        }
    }
    val rem = bc % 4
    when (rem) {
        // A single leftover character holds only 6 bits, which is less than one byte.
        1 -> return null // invalid total bits
        2 -> { buf = buf shl 12; out[oi++] = (buf shr 16).toByte() }
        // Example: "TWE" gives the values 19, 22 and 4, which decode to the bytes 0x4D and 0x61
        // ("Ma").
        3 -> { buf = buf shl 6;  out[oi++] = (buf shr 16).toByte()
            out[oi++] = (buf shr 8).toByte() }
    }
    // Trims the array when skipped whitespace made the estimate too large.
    return if (oi == out.size) out else out.copyOf(oi)
}

fun String.decodeBase64ToString(): String? {
    return decodeCore(this)?.toString(Charsets.UTF_8)
}

fun ByteArray.encodeBase64(): ByteArray {
    return encodeWithMap(this, standardAlphabetBytes)
}

private fun encodeWithMap(src: ByteArray, map: ByteArray): ByteArray {
    // E.g. 5 bytes give (5+2)/3*4 = 8 characters.
    val outlen = (src.size + 2) / 3 * 4
    val out = ByteArray(outlen)
    var si = 0
    var di = 0
    // Index just past the last complete 3-byte group.
    val limit = src.size - (src.size % 3)
    while (si < limit) {
        val b0 = src[si++].toInt() and 0xFF
        val b1 = src[si++].toInt() and 0xFF
        val b2 = src[si++].toInt() and 0xFF
        out[di++] = map[b0 shr 2]
        out[di++] = map[((b0 and 0x03) shl 4) or (b1 shr 4)]
        out[di++] = map[((b1 and 0x0F) shl 2) or (b2 shr 6)]
        out[di++] = map[b2 and 0x3F]
    }
    // handle remaining 1 or 2 bytes
    val rem = src.size - limit
    if (rem == 1) {
        val b0 = src[si].toInt() and 0xFF
        out[di++] = map[b0 shr 2]
        // The unused low bits are filled with zeros.
        out[di++] = map[(b0 and 0x03) shl 4]
        out[di++] = '='.code.toByte()
        out[di++] = '='.code.toByte()
    } else if (rem == 2) {
        val b0 = src[si].toInt() and 0xFF
        val b1 = src[si + 1].toInt() and 0xFF
        out[di++] = map[b0 shr 2]
        out[di++] = map[((b0 and 0x03) shl 4) or (b1 shr 4)]
        // Example: bytes 0x4D 0x61 encode to "TWE=".
        out[di++] = map[(b1 and 0x0F) shl 2]
        out[di++] = '='.code.toByte()
    }
    return out
}

fun String.encodeBase64ToString(): String {
    return toByteArray(Charsets.UTF_8).encodeBase64().toString(Charsets.UTF_8)
}

fun ByteArray.encodeBase64Url(): ByteArray {
    return encodeWithMap(this, urlSafeAlphabetBytes)
}

fun String.encodeBase64UrlToString(): String {
    return toByteArray(Charsets.UTF_8).encodeBase64Url().toString(Charsets.UTF_8)
}
