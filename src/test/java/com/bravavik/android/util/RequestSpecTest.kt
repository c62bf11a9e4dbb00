package com.bravavik.android.util

import com.bravavik.android.response.JsonContent
import com.bravavik.android.response.responseJsonBlocking
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Method
import com.zm.server.StandInServer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.json.JSONException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestSpecTest {
    @Test fun specRequestGetsJsonBack() {
        StandInServer.start()
        val spec = object : RequestSpec {
            override val headers = mapOf("Content-Type" to listOf("application/json"))
            override val method = Method.POST
            override val path = "api/udi/create"
            override val body: String? = """{"ware_id":"w"}"""
            override val bodyBytes: ByteArray? = null
            override val parameters: List<Pair<String, Any?>>? = listOf("p" to 1)
            override val encoding = "http://127.0.0.1:18080"
        }
        val json = Fuel.request(spec).responseJsonBlocking().third.get()
        assertEquals("f1290186a5d0b1ceab27f4e77c0c5d68", json.toJsonObject().getJSONObject("data").getString("udi"))
        assertTrue(StandInServer.requests.any { it.path == "/api/udi/create" && it.query == "p=1" })
        assertThrows(JSONException::class.java) { JsonContent("[1]").toJsonObject() }
        assertEquals(1, JsonContent("[1]").toJsonArray().length())
    }

    @Test fun progressStreamsCountBytes() {
        val seen = mutableListOf<Long>()
        ProgressInputStream(ByteArrayInputStream(ByteArray(10))) { seen += it }.run {
            read(ByteArray(4)); mark(10); read(ByteArray(4)); reset(); readBytes()
        }
        assertEquals(listOf(4L, 8, 10, 10), seen)
        var written = 0L
        ProgressOutputStream(ByteArrayOutputStream()) { written = it }.run { write(ByteArray(5)); write(ByteArray(5), 1, 3) }
        assertEquals(8L, written)
    }

    @Test fun readWriteLazyMakesOnceUnlessSet() {
        var made = 0
        var a by readWriteLazy { ++made }
        assertEquals(1, a)
        assertEquals(1, a)
        var b by readWriteLazy { ++made }
        b = 9
        assertEquals(9, b)
        assertEquals(1, made)
    }
}
