package com.bravavik.android.util

import android.os.Handler
import android.os.Looper

/**
 * Runs the next attempt of a retried request. DeviceRepository's udi request retries through it
 * after every attempt, so the task waits [RETRY_DELAY_MS] first: a failing server is asked again
 * every few seconds, not in a tight loop.
 */
object TaskRunner {
    private const val RETRY_DELAY_MS = 5000L
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun run(task: Runnable) {
        // Each call runs the task once on the main thread after 5000 ms; a further attempt needs a
        // further call.
        handler.postDelayed(task, RETRY_DELAY_MS)
    }

    /** Told when an attempt has finished, successful or not. */
    interface ResultCallback {
        fun result()
    }
}
