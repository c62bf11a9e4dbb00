package com.melrovio.test

import android.os.Looper
import com.bravavik.android.host.AppHost
import com.melrovio.app.GameActivity
import com.zm.server.StandInServer
import magicx.device.Device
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
        StandInServer.start()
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
        AppHost.activity.runOnGLThread { done.countDown() }
        done.await(5, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The device's UDI once it has come (the agreed launch asks for it), waiting up to 5 s; "" if none came. */
    fun udi(): String {
        repeat(500) { if (Device.getUDI().isEmpty()) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        return Device.getUDI()
    }

    /** The scripts the engine bridge was given, in order. */
    fun scripts(): List<String> = ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").map { it.msg }
}
