// Stand-in for the launcher SDK's event centre (outside code): keeps the registered launcher
// listeners and tells them of device changes, on the main thread.
package com.zm.sdk.launcher.events

import android.os.Handler
import android.os.Looper
import com.bravavik.android.launcher.LauncherEventListener

class EventCenter {
    companion object a {
        private val listeners = mutableListOf<LauncherEventListener>()

        fun k(listener: LauncherEventListener) {
            synchronized(listeners) { listeners.add(listener) }
        }

        fun l(listener: LauncherEventListener) {
            synchronized(listeners) { listeners.remove(listener) }
        }

        /** Runs [event] for each registered listener on the main thread. */
        fun dispatch(event: (LauncherEventListener) -> Unit) {
            val snapshot = synchronized(listeners) { listeners.toList() }
            Handler(Looper.getMainLooper()).post { snapshot.forEach(event) }
        }
    }
}
