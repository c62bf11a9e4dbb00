/*
 * Checks the HTTP helpers built on Fuel. A RequestSpec object can be passed straight to
 * Fuel.request; JsonContent wraps response bodies and parses them on demand; progress streams
 * report running byte counts; and readWriteLazy builds its value only on first read unless it was
 * assigned first. Network tests use StandInServer and a throwaway HttpServer on localhost.
 */
package com.bravavik.android.util

import android.os.Looper
import com.bravavik.android.response.JsonContent
import com.bravavik.android.response.responseJsonAsync
import com.bravavik.android.response.responseJsonBlocking
import com.bravavik.android.response.responseJsonWithResult
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.ResponseHandler
import com.sun.net.httpserver.HttpServer
import com.zm.server.StandInServer
import java.net.InetSocketAddress
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.json.JSONException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RequestSpecTest {
    @Test fun specRequestGetsJsonBack() {
        StandInServer.start()
        val spec = object : RequestSpec {
            override val headers = mapOf("Content-Type" to listOf("application/json"))
            override val method = Method.POST
            // The path has no leading slash, yet the server sees "/api/udi/create", so it is
            // joined to the base in encoding.
            override val path = "api/udi/create"
            override val body: String? = """{"ware_id":"w"}"""
            override val bodyBytes: ByteArray? = null
            // On this POST the parameters go into the query string, and the server sees "p=1".
            override val parameters: List<Pair<String, Any?>>? = listOf("p" to 1)
            // The base URL is given through the encoding property.
            override val encoding = "http://127.0.0.1:18080"
        }
        // The blocking helper returns Fuel's (request, response, result) triple. get() on the
        // result throws if the request failed.
        val json = Fuel.request(spec).responseJsonBlocking().third.get()
        assertEquals("f1290186a5d0b1ceab27f4e77c0c5d68", json.toJsonObject().getJSONObject("data").getString("udi"))
        assertTrue(StandInServer.requests.any { it.path == "/api/udi/create" && it.query == "p=1" })
        // JsonContent parses lazily: a JSON array body throws on toJsonObject but succeeds as
        // toJsonArray.
        assertThrows(JSONException::class.java) { JsonContent("[1]").toJsonObject() }
        assertEquals(1, JsonContent("[1]").toJsonArray().length())
    }

    @Test fun asyncHelpersGiveJsonContentEvenForText() {
        StandInServer.start()
        // Port 0 lets the system pick a free port. The handler answers a plain-text "ok" of
        // exactly two bytes.
        val text = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { it.sendResponseHeaders(200, 2); it.responseBody.use { o -> o.write("ok".toByteArray()) } }
            start()
        }
        val got = mutableListOf<JsonContent>()
        Fuel.get("http://127.0.0.1:18080/api/dynamicDomain/domain.json").responseJsonAsync(object : ResponseHandler<JsonContent> {
            override fun success(request: Request, response: Response, value: JsonContent) { got += value }
            override fun failure(request: Request, response: Response, error: FuelError) = throw error
        }).join()
        // A body that is not JSON still arrives as a successful JsonContent result.
        Fuel.get("http://127.0.0.1:${text.address.port}/").responseJsonWithResult { _, _, r -> got += r.get() }.join()
        text.stop(0)
        // Idling runs any handler calls queued on the main looper before got is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, got[0].toJsonObject().getInt("code"))
        assertEquals("ok", got[1].getContent())
        // got[1] holds raw text, so only getContent works and toJsonObject throws.
        assertThrows(JSONException::class.java) { got[1].toJsonObject() }
    }

    @Test fun progressStreamsCountBytes() {
        val seen = mutableListOf<Long>()
        // The callback receives the running count of bytes read over the 10-byte source.
        ProgressInputStream(ByteArrayInputStream(ByteArray(10))) { seen += it }.run {
            // read 4 reports 4, read 4 more reports 8, and reset returns to the mark at 4.
            // readBytes then reports 10 for the remaining six and 10 again at end of stream. reset
            // itself reports nothing.
            read(ByteArray(4)); mark(10); read(ByteArray(4)); reset(); readBytes()
        }
        assertEquals(listOf(4L, 8, 10, 10), seen)
        var written = 0L
        // The count follows the lengths actually written: 5 plus 3 from the (offset 1, length 3)
        // call gives 8.
        ProgressOutputStream(ByteArrayOutputStream()) { written = it }.run { write(ByteArray(5)); write(ByteArray(5), 1, 3) }
        assertEquals(8L, written)
    }

    @Test fun readWriteLazyMakesOnceUnlessSet() {
        var made = 0
        // The initializer runs on the first read only, so a second read gives the same 1.
        var a by readWriteLazy { ++made }
        assertEquals(1, a)
        assertEquals(1, a)
        var b by readWriteLazy { ++made }
        // Assigning before any read means b's initializer never runs, and made stays 1.
        b = 9
        assertEquals(9, b)
        assertEquals(1, made)
    }
}
