/*
 * Checks that the wx login keeps a 16-character uid that a later ZmUid.initialize restores. Also
 * checks that ZmUdi counts as present only once the device has both a UDI and a create time; the
 * "nud" event is sent only by an onAlive call made after that.
 */
package com.melrovio.zm

import com.android.sdk.report.BaseReportSDK
import com.android.sdk.report.BaseReportSDK.Event
import com.bravavik.android.host.AppHost
import com.melrovio.game.Jsb
import com.zm.server.StandInServer
import magicx.device.Device
import magicx.device.model.DeviceModel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZmUidTest {
    @Test fun wxLoginKeepsTheUid() {
        StandInServer.start()
        ZmServer.initialize()
        ZmUid.wx("app", "secret")
        // Polls up to 50 times, 100 ms apart, until the login has stored a token.
        for (i in 1..50) if (ZmServer.getToken().isEmpty()) Thread.sleep(100)
        val uid = Jsb.zid()
        assertEquals(16, uid.length)
        ZmUid.initialize() // as on the next start
        assertEquals(uid, ZmUid.value)
        assertEquals("""{"app_id":"app","app_secret":"secret"}""", StandInServer.requests.last { it.path == "/user/login/wx" }.body)
    }

    @Test fun udiPresenceFollowsDeviceValues() {
        val n = BaseReportSDK.events.size
        assertTrue(ZmUdi.none)
        Device.updateUDI("u1")
        // A UDI alone is not enough, so the onAlive below sends no "nud" event.
        assertTrue(ZmUdi.none)
        ZmTrace.onAlive()
        DeviceModel.saveCreateTime(AppHost.context, "2024-01-01")
        assertTrue(ZmUdi.have)
        assertEquals("u1", ZmUdi.value)
        ZmTrace.onAlive()
        // Only the second onAlive, with the create time set, reports it with "0".
        assertEquals(listOf(Event("one", "nu", "nud", listOf("2024-01-01", "0"))), BaseReportSDK.events.drop(n).filter { it.domain == "nu" })
    }
}
