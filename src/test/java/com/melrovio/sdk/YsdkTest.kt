/*
 * Checks the guest login and the anti-addiction notices. The login emits code 0 with a
 * word-character id, and the timer adds no notices while it is stopped. Once a guest's playing
 * time is used up, exactly one notice of type 1 is pushed to the engine.
 */
package com.melrovio.sdk

import android.os.Looper
import com.melrovio.game.Jsb
import com.melrovio.test.Game
import com.tencent.ysdk.module.user.UserLoginRet
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class YsdkTest {
    /**
     * Runs pending work, moves the main looper's clock on by [minutes] so the timer's posts fire,
     * then runs the work they left.
     */
    private fun play(minutes: Long) {
        Game.idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes))
        Game.idle()
    }

    @Test fun guestLoginAndAntiAddictionNotices() {
        Game.start()
        Jsb.ysdkLogin()
        Game.idle()
        assertTrue(Game.scripts().last().matches(Regex("""\${'$'}event\.emit\('ysdk:login', JSON\.parse\('\{"code":0,"id":"\w+"\}'\)\)""")))
        Ysdk.onLogin(UserLoginRet(0, "x", 2)) // login type 2 is not told
        val n = Game.scripts().size
        Jsb.ysdkStartAntiAddiction()
        play(30)
        Jsb.ysdkStopAntiAddiction()
        play(120)
        // The first 30 minutes pushed nothing, and nothing came during the 120 minutes while the
        // timer was stopped.
        assertEquals(n, Game.scripts().size)
        Jsb.ysdkStartAntiAddiction()
        play(30) // the guest's hour is used up
        assertTrue(Game.scripts().drop(n).single().startsWith("\$antiAddiction.push(JSON.parse('{\"type\":1,\"title\":\"健康游戏提示\""))
    }
}
