// Stand-in for the report SDK (com.android.sdk.report): logs every event with its payload and keeps it in `events`.
package com.android.sdk.report

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

object BaseReportSDK {

    /** kind is the call that reported it: "bh" (onBhOneEvent), "one" (onOneEvent) or "event" (onEvent). */
    data class Event(val kind: String, val domain: String, val event: String, val payload: List<String>)

    @JvmStatic
    val events: MutableList<Event> = CopyOnWriteArrayList()

    @JvmStatic
    fun onBhOneEvent(event: String, payload: List<String>) = record(Event("bh", "", event, payload))

    @JvmStatic
    fun onOneEvent(domain: String, event: String, payload: List<String>) = record(Event("one", domain, event, payload))

    @JvmStatic
    fun onEvent(domain: String, event: String, payload: List<String>) = record(Event("event", domain, event, payload))

    private fun record(e: Event) {
        Log.i("BaseReportSDK", "${e.kind} ${e.domain}/${e.event} ${e.payload}")
        events.add(e)
    }
}
