package com.melrovio.app

import android.content.Intent
import android.os.Vibrator
import android.view.KeyEvent
import android.view.View
import android.view.WindowInsets
import com.melrovio.game.Jsb
import com.melrovio.test.Game
import com.zm.server.StandInServer
import magicx.device.Device
import magicx.device.model.DeviceModel
import org.cocos2dx.lib.Cocos2dxGLSurfaceView
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameActivityTest {
    /**
     * The server must be running before the activity is built. Field initializers run again for
     * each test.
     */
    private val controller = StandInServer.start().let { Robolectric.buildActivity(GameActivity::class.java).setup() }
    private val game = controller.get().also { Game.idle() }
    /**
     * A getter, so each use reads the vibrator's shadow afresh.
     */
    private val vibrator get() = shadowOf(game.getSystemService(Vibrator::class.java))

    /** An entered game left registered would hear the next test's launcher events. */
    @After
    fun close() {
        if (!game.isDestroyed) controller.pause().stop().destroy()
    }

    /**
     * Builds the expected game script. The escaped dollar sign makes "$event" literal text in the
     * script.
     */
    private fun emit(event: String, payload: String) = "\$event.emit('$event', JSON.parse('$payload'))"

    private fun key(action: Int) = game.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_VOLUME_UP))

    @Test
    fun splashUntilEnter_playHidesBars_keysReachGame_vibrates80ms() {
        assertTrue(game.gameLayer.getChildAt(0) is Cocos2dxGLSurfaceView)
        assertEquals(View.VISIBLE, game.splashLayer.visibility)
        // enter hides the splash layer at once, with no idling needed.
        Jsb.enter()
        assertEquals(View.GONE, game.splashLayer.visibility)
        // Status bars stay visible after enter and are hidden only once play has run.
        val bars = { game.window.decorView.rootWindowInsets.isVisible(WindowInsets.Type.statusBars()) }
        assertTrue(bars())
        Jsb.play()
        Game.idle()
        assertFalse(bars())
        key(KeyEvent.ACTION_DOWN)
        key(KeyEvent.ACTION_UP)
        game.onVibrator()
        Game.idle()
        // Key code 24 is volume up. Down and up each become one emit, and the vibration adds no
        // script.
        assertEquals(listOf(emit("keydown:24", """{"code":24}"""), emit("keyup:24", """{"code":24}""")), Game.scripts())
        assertEquals(80L, vibrator.milliseconds)
    }

    @Test
    fun backKeyClosesGame_secondInstanceOnTopFinishes() {
        game.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        game.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(game.isFinishing)
        // An instance that is not the task root finishes during create.
        val second = Robolectric.buildActivity(GameActivity::class.java).also { shadowOf(it.get()).setIsTaskRoot(false) }
        assertTrue(second.create().get().isFinishing)
    }

    @Test
    fun noVibratorNoVibration() {
        // With no vibrator reported, onVibrator must not vibrate at all.
        vibrator.setHasVibrator(false)
        game.onVibrator()
        assertEquals(0L, vibrator.milliseconds)
    }

    @Test
    fun launcherEventsReachGameOnlyBetweenEnterAndDestroy() {
        Device.updateQID("q1")
        DeviceModel.saveDetectValue(game, "0.5")
        Game.idle()
        // Events before enter are dropped, not queued for later.
        assertEquals(emptyList<String>(), Game.scripts())
        Jsb.enter()
        Device.updateQID("q2")
        Device.updateUDI("u2")
        DeviceModel.saveDetectValue(game, "0.7")
        Game.idle()
        // Expected after enter: the new QID "q2" and a risk event with code 0. The UDI update adds
        // no script.
        val entered = listOf(emit("qid", """{"code":0,"payload":"q2"}"""), emit("risk", """{"code":0}"""))
        assertEquals(entered, Game.scripts())
        controller.pause().stop().destroy()
        // After destroy, updates no longer reach the game.
        Device.updateQID("q3")
        Game.idle()
        assertEquals(entered, Game.scripts())
    }

    @Test
    fun notificationOpensGameInNewTask() {
        val app = RuntimeEnvironment.getApplication()
        // The call with null arguments must start nothing; only the broadcast below starts one
        // activity.
        NotificationReceiver().onReceive(null, null)
        app.sendBroadcast(Intent(app, NotificationReceiver::class.java))
        Game.idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(GameActivity::class.java.name, started.component!!.className)
        // The flags must equal exactly FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
