/*
 * Checks that ReviewScheduler keeps checking once a second while the app is not launched, and sets
 * its private reviewed flag soon after LaunchInfo reports launched.
 */
package com.melrovio.app

import android.os.Looper
import com.bravavik.android.appstate.LaunchInfo
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReviewSchedulerTest {
    @Test
    fun marksReviewedOnceLaunchedRetryingEachSecond() {
        val scheduler = ReviewScheduler()
        // reviewed is private, so it is read through reflection.
        val reviewed = ReviewScheduler::class.java.getDeclaredField("reviewed").apply { isAccessible = true }
        LaunchInfo.setLaunched(false)
        scheduler.schedule()
        // After 2.5 s of looper time with the app not launched, reviewed is still false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertFalse(reviewed.getBoolean(scheduler))
        LaunchInfo.setLaunched(true)
        // Half a second later the retry at the 3 s mark sees the launch and sets reviewed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(reviewed.getBoolean(scheduler))
    }
}
