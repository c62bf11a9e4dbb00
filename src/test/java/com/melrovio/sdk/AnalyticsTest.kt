package com.melrovio.sdk

import com.bravavik.android.json.JsonMaps
import com.bravavik.android.platform.Platform
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    @Test fun sdksGetChannelVersionAndEvents() {
        Bugly.initialize()
        Um.initialize()
        assertEquals(Platform.getVersion(), CrashReport.getAppVer()) // the channel: LaunchInfoTest
        assertEquals(Platform.getChannel(), UMConfigure.sChannel)
        assertTrue(UMConfigure.getInitStatus())
        // Umeng keeps the context and activity callbacks of the JVM's first app, and whether it then handles an
        // event depends on what ran before: only that the calls reach it without failing is checked here.
        Um.onEventByString("ev_bad", "not json") // sent as a plain event
        // A JSON object is turned into the event's map.
        Um.onEventByString("ev_json", """{"a":1}""")
    }

    @Test fun jsonTextBecomesEventMap() {
        assertEquals(mapOf("a" to 1, "b" to "x"), JsonMaps.toMap("""{"a":1,"b":"x"}"""))
        // Text that is not a JSON object, such as an array, or a null gives an empty map rather
        // than failing.
        assertEquals(emptyMap<String, Any>(), JsonMaps.toMap("[1]"))
        assertEquals(emptyMap<String, Any>(), JsonMaps.toMap(null))
    }
}
