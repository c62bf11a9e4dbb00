// Stand-in for the launcher SDK's event centre (outside code): keeps the registered launcher
// listeners and tells them of device changes, on the main thread.
package com.zm.sdk.launcher.events

import android.os.Handler
import android.os.Looper
import com.bravavik.android.y5.b

class EventCenter {
    companion object a {
        private val listeners = mutableListOf<b>()

        fun k(listener: b) {
            synchronized(listeners) { listeners.add(listener) }
        }

        fun l(listener: b) {
            synchronized(listeners) { listeners.remove(listener) }
        }

        /** Runs [event] for each registered listener on the main thread. */
        fun dispatch(event: (b) -> Unit) {
            val snapshot = synchronized(listeners) { listeners.toList() }
            Handler(Looper.getMainLooper()).post { snapshot.forEach(event) }
        }
    }
}
