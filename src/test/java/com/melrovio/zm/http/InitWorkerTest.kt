/*
 * Checks InitWorker, which fetches the host list, saves it and fills Hosts.dynamicHostMap, whose
 * entries HostInterceptor uses to rewrite request hosts. Cached hosts are used first, and entries
 * that are not URLs are skipped. Without a cache the fetch holds HttpCore.rwLock's write lock, and
 * with one it does not; either way the lock is freed, even when the fetch fails.
 */
package com.melrovio.zm.http

import com.zm.server.StandInServer
import java.io.IOException
import kotlin.concurrent.thread
import okhttp3.Interceptor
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
    /**
     * The host list the test server answers.
     */
    private val list = """{"btt":"http://127.0.0.1:18080/"}"""

    @Before fun start() = StandInServer.start()

    @After fun clear() = Hosts.dynamicHostMap.clear()

    @Test fun fetchesSavesAndRewritesHosts() {
        Hosts.dynamicHostMap.clear()
        InitWorker().run()
        assertEquals("http://127.0.0.1:18080/", Hosts.dynamicHostMap["btt"].toString())
        assertEquals(list, HostHelper.getHost(HttpCore.context))
        // Requests for zm.invalid are sent to the host saved under key "btt", here the test
        // server.
        Hosts.dynamicOriginalHostMap["zm.invalid"] = HostInfo().apply { dynamicHostKey = "btt" }
        val client = OkHttpClient.Builder().addInterceptor(HostInterceptor(false)).build()
        // only the stand-in server answers it
        assertEquals(404, client.newCall(Request.Builder().url("http://zm.invalid/api/h").build()).execute().code())
    }

    @Test fun cachedHostsWinAndBadOnesAreSkipped() {
        HostHelper.saveHost("""{"btt":"http://localhost:18080/","bad":"::"}""", HttpCore.context)
        InitWorker().run()
        // The cached "btt" is used, though the fetch then saves the server's list for the next
        // start.
        assertEquals("localhost", Hosts.dynamicHostMap["btt"]!!.host())
        assertFalse("bad" in Hosts.dynamicHostMap)
        assertEquals(list, HostHelper.getHost(HttpCore.context)) // kept for the next start
    }

    @Test fun writeLockFreedAfterCacheAndOnFailureAndSecondWorkerLeaves() {
        val lockedInFetch = mutableListOf<Boolean>()
        var second: Thread? = null
        val secondFetched = mutableListOf<Boolean>()
        // Records whether the write lock is held during the fetch, starts one second worker
        // meanwhile and waits up to 1 s for it, then fails the fetch.
        val unreachable = listOf(Interceptor {
            lockedInFetch += HttpCore.rwLock.isWriteLocked
            if (second == null) second = thread { InitWorker(listOf(Interceptor { secondFetched += true; throw IOException() })).run() }
                .apply { join(1000) }
            throw IOException("unreachable")
        })
        InitWorker(unreachable).run()
        assertFalse(HttpCore.rwLock.isWriteLocked)
        assertFalse(second!!.isAlive)
        // The second worker ended without fetching while the first one held the fetch.
        assertEquals(emptyList<Boolean>(), secondFetched)
        HostHelper.saveHost(list, HttpCore.context)
        InitWorker(unreachable).run()
        // true from the uncached run, false from the cached one.
        assertEquals(listOf(true, false), lockedInFetch) // with a cache, readers go on during the fetch
        assertFalse(HttpCore.rwLock.isWriteLocked)
    }
}
