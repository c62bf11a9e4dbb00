/*
 * Exercises DeviceRepository against StandInServer or a local HttpServer made for one test. It
 * covers device registration and the QID listener, UDI creation with its error reports and
 * retries, start-state polling, syncDevice callbacks and the anchor ping. Each test calls init
 * with a host, and most checks read the server's recorded requests after an index taken first, so
 * requests from earlier tests don't count. Waiting is done with until.
 */
package com.bravavik.android.device

import android.os.Looper
import com.android.sdk.report.BaseReportSDK
import com.melrovio.test.Game.until
import com.sun.net.httpserver.HttpServer
import com.zm.server.StandInServer
import magicx.device.Device
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class DeviceRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Both the app host and the common host of DeviceConfig get the same base URL, in the order
     * ZmManager.launch passes them.
     */
    private fun init(host: String = "http://127.0.0.1:18080/") {
        StandInServer.start()
        DeviceRepository.init(app, DeviceConfig("app", "", host, host))
    }

    /**
     * A provider with a fixed UDI, pull 1 and first time 0.
     */
    private fun provider(udi: String) = object : DeviceRepository.ConfigProvider {
        override fun getUdi() = udi
        override fun getPull() = 1
        override fun getFirstTime() = 0L
    }

    /**
     * Skips the first from requests, then keeps those to path.
     */
    private fun sent(path: String, from: Int = 0) = StandInServer.requests.drop(from).filter { it.path == path }

    @Test
    fun registersDevice() {
        shadowOf(app).grantPermissions("android.permission.INTERNET")
        init()
        val n = StandInServer.requests.size
        var ready = false
        DeviceRepository.requestUdi { ready = true }
        until { ready }
        var qid = ""
        // Keeps the "qid" entry of the params map the listener gets.
        DeviceRepository.registerQidListener { _, p -> qid = p["qid"]!! }
        DeviceRepository.startWithProvider(provider(Device.getUDI()))
        until { qid != "" && qid == Device.getQID() }
        looper.idleFor(Duration.ofSeconds(1))
        // The "detect" value in the "magicx_device" preferences turns "0.0" once the start answer
        // is handled.
        until { app.getSharedPreferences("magicx_device", 0).getString("detect", null) == "0.0" }
        DeviceRepository.reportDeviceInfo()
        DeviceRepository.reportDeviceParams()
        // Passes once each of the three paths has a request made after index n.
        until { listOf("/start/ping", "/start/report/info", "/start/report/params").all { sent(it, n).isNotEmpty() } }
    }

    /** A server that gives [answers] in turn, then "{}", and is what init() points at. */
    private fun serve(vararg answers: String) = ArrayDeque(answers.toList()).let { left ->
        HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") {
                // Each request takes the next answer; when none are left, removeFirstOrNull gives
                // null and "{}" is sent.
                val b = (left.removeFirstOrNull() ?: "{}").toByteArray()
                it.sendResponseHeaders(200, b.size.toLong()); it.responseBody.use { o -> o.write(b) }
            }
            start()
            init("http://127.0.0.1:${address.port}/")
        }
    }

    @Test
    fun udiCreateReportsErrorCodesAndRetries() {
        // Answers in turn: error 7, an empty object, error 0 with no data, and then a UDI of "u1",
        // so three failures come before the success.
        val server = serve("""{"error_code":7,"error_message":"bad"}""", "{}", """{"error_code":0}""",
            """{"error_code":0,"data":{"udi":"u1"}}""")
        BaseReportSDK.events.clear()
        DeviceRepository.requestUdi(null)
        val u = { e: String -> BaseReportSDK.events.filter { it.domain == "u" && it.event == e } }
        // Keeps the first two payload fields of each "af" event: the code and the message.
        val fails = { u("af").map { it.payload.take(2) } }
        // The retry is posted on the worker thread just after the failure is logged: wait for both
        for (i in 1..3) { until { fails().size == i && looper.nextScheduledTaskTime > Duration.ZERO }; looper.idleFor(Duration.ofSeconds(5)) }
        until { Device.getUDI() == "u1" }
        looper.idleFor(Duration.ofSeconds(5))
        server.stop(0)
        // The empty object is reported as -5 with an empty message; error 0 without data is
        // reported as -1.
        assertEquals(listOf(listOf("7", "bad"), listOf("-5", ""), listOf("-1", "没有data")), fails())
        // Four "a" events, as many as the answers served.
        assertEquals(4, u("a").size)
    }

    @Test
    fun startStateWithoutChannelKeepsQid() {
        // The answer has a state and a detect value but no channel; the test expects the QID to
        // stay "q9".
        val server = serve("""{"data":{"state":1,"detect":"0.3"}}""")
        Device.updateUDI("u9")
        Device.updateQID("q9")
        DeviceRepository.startPolling(longArrayOf(0))
        looper.idle()
        until { app.getSharedPreferences("magicx_device", 0).getString("detect", null) == "0.3" }
        server.stop(0)
        assertEquals("q9", Device.getQID())
    }

    @Test
    fun syncDeviceAnswersChangedQidAndParksUnchanged() {
        init()
        // A UDI unique to this run.
        val udi = "u${System.nanoTime()}"
        Device.updateUDI(udi)
        DeviceRepository.setUpdateFlag(false)
        val parked = CopyOnWriteArrayList<Any>()
        val now = mutableListOf<Any>()
        // This first callback stays registered: it gets a call on each refresh below.
        DeviceRepository.syncDevice { u, p -> parked += u to p }
        DeviceRepository.refreshWithProvider(provider(udi))
        until { parked.size == 1 }
        val expected = mapOf("qid" to Device.getQID(), "udi" to udi)
        // The first refresh reports a change, true, with the current QID and UDI.
        assertEquals(true to expected, parked[0])
        DeviceRepository.syncDevice { u, p -> now += u to p }
        // After a changed refresh, a new syncDevice callback is answered at once with the same
        // pair.
        assertEquals(listOf(true to expected), now)
        DeviceRepository.refreshWithProvider(provider(udi))
        until { parked.size == 2 }
        // A second refresh with the same UDI reports no change, false.
        assertEquals(false to expected, parked[1])
        DeviceRepository.syncDevice { u, p -> now += u to p }
        // After an unchanged refresh, a new callback isn't answered at once.
        assertEquals(1, now.size)
    }

    @Test
    fun anchorPingKeepsBiggestCode() {
        init()
        DeviceRepository.refreshWithProvider(provider("u"))
        val n = StandInServer.requests.size
        DeviceRepository.updateAnchorCode(5)
        DeviceRepository.updateAnchorCode(3)
        // Keeps the pings sent after n whose is_change is "0".
        val pings = { sent("/start/ping", n).map { JSONObject(it.body) }.filter { it["is_change"] == "0" } }
        until { pings().size == 2 }
        // anchor keeps the biggest code so far while current_anchor is the latest, so the pings
        // read 5/5 and then 5/3. They are compared as a set because their order isn't fixed.
        assertEquals(setOf("5/5", "5/3"), pings().map { "${it["anchor"]}/${it["current_anchor"]}" }.toSet())
    }
}
