/*
 * Checks KueOkHttp against the local test server. A GET encodes its data as the query. A POST
 * encodes its body by Content-Type as JSON, form or multipart. Answers and failures reach then and
 * catch_ for both async and synch calls, and sendRedirect sends the same request again.
 * HttpResponse.get reads the "data" object of an answer or keeps its error. The client's config
 * gives the base URL, host key and a default header for every call.
 */
package com.melrovio.zm.http.okhttp

import com.zm.common.repository.http.okhttp.ByteFile
import com.melrovio.test.Game.until
import com.zm.server.StandInServer
import java.net.ConnectException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KueOkHttpTest {
    class Udi(val udi: String? = null, val errorCode: Int? = null, val errorMessage: String? = null)

    private val http = KueOkHttp().apply {
        configs { baseURL = "http://127.0.0.1:18080/"; hostKey = "btt"; headers = mapOf("X-App" to "t4") }
    }
    private fun sent(path: String) = StandInServer.requests.last { it.path == path }

    @Before fun start() = StandInServer.start()

    @Test fun getSendsQueryAndPostAnswerParses() {
        http.get { url = "api/q"; data = mapOf("a" to 1, "b" to "x y"); synch = true }
        // The space is encoded as %20, not "+".
        assertEquals("a=1&b=x%20y", sent("/api/q").query)
        assertEquals("t4", sent("/api/q").headers["x-app"])
        val r = http.post {
            url = "api/udi/create"; headers = mapOf("Content-Type" to "application/json"); body = """{"ware_id":"w"}"""; synch = true
        }!!
        // The answer's "data" object is read into Udi.
        assertEquals("f1290186a5d0b1ceab27f4e77c0c5d68", r.get(Udi::class.java)!!.udi)
    }

    @Test fun postBodyFollowsContentType() {
        http.post { url = "p"; headers = mapOf("Content-Type" to "application/x-www-form-urlencoded"); data = mapOf("a" to "1", "n" to null); synch = true }
        // A null value is written as the text "null".
        assertEquals("a=1&n=null", sent("/p").body)
        http.post { url = "p"; headers = mapOf("Content-Type" to "multipart/form-data"); data = mapOf("t" to "v", "f" to ByteFile("f.txt", "hi".toByteArray())); synch = true }
        val parts = sent("/p")
        assertTrue(parts.headers["content-type"]!!.startsWith("multipart/form-data; boundary="))
        // Each part carries its own Content-Length, here 1 for "v".
        assertTrue(parts.body.contains("name=\"t\"\r\nContent-Length: 1\r\n\r\nv\r\n"))
        assertTrue(parts.body.contains("name=\"f\"; filename=\"f.txt\"") && parts.body.contains("\r\n\r\nhi\r\n"))
        // A post with neither data nor body throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { http.post { url = "p"; synch = true } }
    }

    @Test fun asyncAnswersFailuresAndRedirectReachCallbacks() {
        val got = LinkedBlockingQueue<Any>()
        http.get { url = "api/q"; then { got.put(it) } }
        val answer = got.poll(5, SECONDS) as HttpResponse
        assertEquals(404, answer.state)
        // The answer's body source is closed after then returns, so the wait polls until it is.
        until { !answer.okHttpResponse!!.body()!!.source().isOpen } // closed after the callback
        http.get { url = "http://127.0.0.1:1/"; catch_ { got.put(it) } }
        assertTrue(got.poll(5, SECONDS) is ConnectException)
        var error: Throwable? = null
        // A failed synch call returns null and passes the error to catch_.
        assertNull(http.get { url = "http://127.0.0.1:1/"; synch = true; catch_ { error = it } })
        assertTrue(error is ConnectException)
        http.get { url = "api/again"; data = mapOf("a" to 1); synch = true; then { got.put(it.state) } }!!.sendRedirect()
        assertEquals(404, got.poll(5, SECONDS))
        // sendRedirect sent the GET again with the same query, and the second answer reached then.
        assertEquals(listOf("a=1", "a=1"), StandInServer.requests.filter { it.path == "/api/again" }.map { it.query })
        http.post { url = "api/again"; headers = mapOf("Content-Type" to "application/json"); body = "{}"; synch = true; then { got.put(it.state) } }!!
            .sendRedirect()
        assertEquals(404, got.poll(5, SECONDS))
        // The resent POST carried the same JSON body.
        assertEquals(listOf("{}", "{}"), StandInServer.requests.filter { it.method == "POST" }.takeLast(2).map { it.body })
    }

    @Test fun getReadsDataOrKeepsTheError() {
        // Builds an answer with no OkHttp response, sets its error to [code] and "bad", and reads
        // it as Udi.
        fun answer(body: String, code: Int?) = HttpResponse(data = body, headers = null, config = KueOkHttpDefaultConfig(), okHttpResponse = null)
            .apply { errorCode = code; errorMessage = "bad" }.get(Udi::class.java)!!
        assertEquals("u", answer("""{"data":{"udi":"u"}}""", 7).udi)
        // When "data" is not an object, the result keeps the answer's error code and message and
        // has no udi.
        answer("""{"error_code":7,"data":[]}""", 7).run { assertEquals(7, errorCode); assertEquals("bad", errorMessage); assertNull(udi) }
        answer("{}", 0).run { assertNull(errorCode); assertNull(errorMessage) }
        // With text that is not JSON, no error code is kept.
        assertNull(answer("not json", 7).errorCode)
    }
}
