/*
 * Checks Risk: starting the game fills the cleared uuid with 32 lowercase hex digits. AES text
 * round-trips under the same key and head, and a wrong key yields "".
 */
package com.melrovio.sdk

import com.melrovio.test.Game
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RiskTest {
    @Test fun engineUuidAndCrypto() {
        Risk.uuid = ""
        Game.start()
        assertTrue(Risk.uuid.matches(Regex("[0-9a-f]{32}")))
        val secret = Risk.aesEncrypt("key", "head", "hello 世界")
        assertEquals("hello 世界", Risk.aesDecrypt("key", "head", secret))
        assertEquals("", Risk.aesDecrypt("wrong", "head", secret))
        assertEquals("3CD24FB0D6963F7D", Risk.md5Str16("abc")) // md5 900150983CD24FB0D6963F7D28E17F72
    }
}
