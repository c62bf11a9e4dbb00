package com.melrovio.test

import android.os.Looper
import com.bravavik.android.host.AppHost
import com.melrovio.app.GameActivity
import com.zm.server.StandInServer
import magicx.device.Device
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Starts the game screen as the launcher does, and reads what reached the engine. */
object Game {
    private var last: ActivityController<GameActivity>? = null

    /** Also destroys the game an earlier test started, so that its launcher listener is gone. */
    fun start(): GameActivity {
        // Started first, before the activity makes its launch requests.
        StandInServer.start()
        // Failures are ignored, so an earlier game left in any state does not stop this test.
        last?.let { runCatching { it.pause().stop().destroy() } }
        val controller = Robolectric.buildActivity(GameActivity::class.java).setup()
        last = controller
        idle()
        return controller.get()
    }

    /** Runs what is pending on the main thread and on the engine thread. */
    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        val done = CountDownLatch(1)
        // The latch runs after the work queued earlier on the engine thread; the wait ends after 5
        // s even if it was never counted down.
        AppHost.activity.runOnGLThread { done.countDown() }
        done.await(5, TimeUnit.SECONDS)
        // Idled again for what the engine thread posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits up to 5 s, running the main thread, until [ok] holds, and asserts that it does. */
    fun until(ok: () -> Boolean) {
        repeat(500) { if (ok()) return; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(ok())
    }

    /**
     * Waits for the UDI that the agreed launch asks for. Its answer comes on a worker thread, which then posts
     * the request's retry: the short wait lets that happen in this test, not in the next one.
     */
    fun awaitUdi() {
        until { Device.getUDI().isNotEmpty() }
        Thread.sleep(200)
    }

    /** The scripts the engine bridge was given, in order. */
    fun scripts(): List<String> = ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").map { it.msg }
}
