// Stand-in for the Cocos2d-x engine's activity (outside code): creates the game surface, places it
// in mFrameLayout, and runs engine tasks on one engine thread.
package org.cocos2dx.lib

import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.Executors

open class Cocos2dxActivity : FragmentActivity() {
    private var surface: Cocos2dxGLSurfaceView? = null

    /** The frame that holds the game surface; assigning it moves the surface there. */
    var mFrameLayout: FrameLayout? = null
        set(value) {
            field = value
            surface?.let {
                (it.parent as? ViewGroup)?.removeView(it)
                value?.addView(it)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        surface = onCreateView().also { mFrameLayout?.addView(it) }
    }

    open fun onCreateView(): Cocos2dxGLSurfaceView = Cocos2dxGLSurfaceView(this)

    /** The engine's pre-initialisation: the stand-in engine has nothing to prepare, it only logs. */
    fun preInit() {
        Log.i("Cocos2dxActivity", "preInit")
    }

    fun runOnGLThread(task: Runnable) {
        // The engine queues each task on its surface's GL thread; here one shared daemon thread
        // serves all activities.
        engine.execute(task)
    }

    companion object {
        private val engine = Executors.newSingleThreadExecutor { Thread(it, "GLThread").apply { isDaemon = true } }
    }
}
