package com.melrovio.zm.http

import com.zm.server.StandInServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitWorkerTest {
    private val list = """{"btt":"http://127.0.0.1:18080/"}"""

    @Before fun start() = StandInServer.start()

    @After fun clear() = Hosts.dynamicHostMap.clear()

    @Test fun fetchesSavesAndRewritesHosts() {
        Hosts.dynamicHostMap.clear()
        InitWorker().run()
        assertEquals("http://127.0.0.1:18080/", Hosts.dynamicHostMap["btt"].toString())
        assertEquals(list, HostHelper.getHost(HttpCore.context))
        Hosts.dynamicOriginalHostMap["zm.invalid"] = HostInfo().apply { dynamicHostKey = "btt" }
        val client = OkHttpClient.Builder().addInterceptor(HostInterceptor(false)).build()
        // only the stand-in server answers it
        assertEquals(404, client.newCall(Request.Builder().url("http://zm.invalid/api/h").build()).execute().code())
    }

    @Test fun cachedHostsWinAndBadOnesAreSkipped() {
        HostHelper.saveHost("""{"btt":"http://localhost:18080/","bad":"::"}""", HttpCore.context)
        InitWorker().run()
        assertEquals("localhost", Hosts.dynamicHostMap["btt"]!!.host())
        assertFalse("bad" in Hosts.dynamicHostMap)
        assertEquals(list, HostHelper.getHost(HttpCore.context)) // kept for the next start
    }
}
