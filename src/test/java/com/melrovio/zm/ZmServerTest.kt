/*
 * Checks ZmServer against the local test server. Posts carry the sign, token and fixed headers,
 * and a 401 clears the token. A GET signs both URL and query, and server errors are kept in the
 * answer. A token stored by TokenHelper wins over the one ZmServer holds, and the retry
 * interceptor tries a failing call twice. Each test restarts the server and initializes ZmServer,
 * so the state one test leaves does not reach the next.
 */
package com.melrovio.zm

import com.bravavik.android.host.AppHost
import com.melrovio.zm.http.CryptoUtils.HASH.md5
import com.melrovio.zm.http.RetryInterceptor
import com.melrovio.zm.http.TokenHelper
import com.melrovio.zm.http.okhttp.KueOkHttp
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request
import com.zm.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZmServerTest {
    class Login(val token: String = "")

    /**
     * A synchronous JSON post of [values]; the !! holds because a synch call returns an answer
     * unless it fails.
     */
    private fun post(path: String, vararg values: Pair<String, String>) = ZmServer.post {
        url = path; headers = mapOf("Content-Type" to "application/json"); data = mapOf(*values); synch = true
    }!!

    @Before fun start() {
        StandInServer.start()
        ZmServer.initialize()
    }

    @Test fun postsCarryHeadersSignAndToken() {
        val login = post("user/login/wx", "app_id" to "a")
        assertEquals(0, login.errorCode) // the server checked the sign
        ZmServer.setToken(login.get(Login::class.java)!!.token)
        assertEquals(0, post("user/register", "uid" to "u").errorCode)
        val sent = StandInServer.requests.last { it.path == "/user/register" }
        assertEquals("""{"uid":"u"}""", sent.body)
        // Header names are read in lower case, as the server records them.
        assertEquals("Bearer ${ZmServer.getToken()}", sent.headers["authorization"])
        assertEquals("android", sent.headers["platform"])
        assertEquals("1.0.0", sent.headers["ver"])
        ZmServer.setToken("stale")
        // A stale token gets state 401, and ZmServer then empties its token.
        assertEquals(401, post("user/register", "uid" to "u").state)
        assertEquals("", ZmServer.getToken())
    }

    @Test fun getSignsUrlAndQueryAndKeepsServerError() {
        val r = ZmServer.kue.get { url = "user/login/wx"; data = mapOf("a" to "1"); synch = true }!!
        // The sign is the 32 characters after "sign=" in the query the server got.
        val sign = StandInServer.requests.last { it.path == "/user/login/wx" }.query!!.substringAfter("sign=").take(32)
        // The sign is the MD5 of the MD5 of the full URL joined with the MD5 of the query "a=1".
        assertEquals(md5(md5("http://127.0.0.1:18080/user/login/wx") + md5("a=1")), sign)
        // the login only takes the sign of a body
        assertEquals(1001, r.errorCode)
        assertEquals("sign error", r.errorMessage)
    }

    @Test fun storedTokenWinsOverServerToken() {
        // Nothing is stored before the first save, so getToken gives "".
        assertEquals("", TokenHelper.getToken(AppHost.context))
        ZmServer.setToken("z")
        TokenHelper.saveToken("Bearer s", AppHost.context)
        // The stored "Bearer s" is returned even though ZmServer was given "z".
        assertEquals("Bearer s", TokenHelper.getToken(AppHost.context))
        TokenHelper.saveToken("plain", AppHost.context)
        assertEquals("plain", TokenHelper.getTokenWithoutBearer(AppHost.context))
    }

    @Test fun failedCallIsTriedExecutionCountTimes() {
        // The OkHttpClient that ZmServer.kue holds in its private "httpclient" field, read by
        // reflection.
        val zm = KueOkHttp::class.java.getDeclaredField("httpclient").apply { isAccessible = true }.get(ZmServer.kue) as OkHttpClient
        // only the retry interceptor as initialize() built it, without OkHttp's own retry
        val client = OkHttpClient.Builder().retryOnConnectionFailure(false)
            .addInterceptor(zm.interceptors().first { it is RetryInterceptor }).build()
        val tries = AtomicInteger()
        val server = ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))
        // Each connection is accepted and closed at once, so every try fails with an IOException
        // and adds one to the count.
        thread(isDaemon = true) { runCatching { while (true) server.accept().use { tries.incrementAndGet() } } }
        assertThrows(IOException::class.java) {
            client.newCall(Request.Builder().url("http://127.0.0.1:${server.localPort}/").build()).execute()
        }
        server.close()
        // Two accepted connections mean the call was sent twice before the IOException reached the
        // caller.
        assertEquals(2, tries.get())
    }
}
