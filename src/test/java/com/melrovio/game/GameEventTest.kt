/*
 * Checks how GameEvent.emit turns each argument form into one bridge script. A JSON object goes as
 * is, and a bare code becomes {"code":n}. A code with a value adds "payload", and a null object or
 * payload is left out, leaving {} or only the code. The JSON text sits inside a single-quoted JS
 * string, so its backslashes are doubled once more and its quotes become \'.
 */
package com.melrovio.game

import com.melrovio.test.Game
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameEventTest {
    @Test
    fun everyFormReachesBridgeEscapedForJsLiteral() {
        Game.start()
        GameEvent.emit("say", JSONObject().put("text", "it's C:\\dir\n"))
        GameEvent.emit("kpi", 3)
        GameEvent.emit("ad:reward", 11, 2)
        GameEvent.emit("wx:login", 0, "o'k")
        GameEvent.emit("none", null as JSONObject?)
        GameEvent.emit("wx:login", -1, null as String?)
        // The emits reach the bridge only after Game.idle runs the main and engine threads, so
        // reading the scripts earlier would miss them.
        Game.idle()
        assertEquals(listOf(
            """${'$'}event.emit('say', JSON.parse('{"text":"it\'s C:\\\\dir\\n"}'))""",
            """${'$'}event.emit('kpi', JSON.parse('{"code":3}'))""",
            """${'$'}event.emit('ad:reward', JSON.parse('{"code":11,"payload":2}'))""",
            """${'$'}event.emit('wx:login', JSON.parse('{"code":0,"payload":"o\'k"}'))""",
            """${'$'}event.emit('none', JSON.parse('{}'))""",
            """${'$'}event.emit('wx:login', JSON.parse('{"code":-1}'))"""
        ), Game.scripts())
    }
}
