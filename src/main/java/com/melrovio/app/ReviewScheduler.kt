package com.melrovio.app

import com.bravavik.android.appstate.LaunchInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Retries markReviewed every second on the main thread until it sticks.
 */
class ReviewScheduler {
    private var reviewed: Boolean = false

    private val delayMillis: Long = 1000L

    fun schedule() {
        GlobalScope.launch(Dispatchers.Main) {
            delay(delayMillis)
            markReviewed()
            // Reschedules while LaunchInfo.isLaunched() stays false; once it is true the loop ends.
            if (!reviewed) {
                schedule()
            }
        }
    }

    fun markReviewed() {
        // The flag can only be set while LaunchInfo.isLaunched() holds.
        if (!LaunchInfo.isLaunched()) {
            return
        }

        if (reviewed) {
            return
        }
        reviewed = true
    }
}
