package com.melrovio.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zm.game.ttgcs.R
import com.zm.server.StandInServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import android.os.Looper
import java.io.File

/**
 * The start command (README): starts the app under Robolectric with the stand-in server, goes
 * through the launch as a user would and shows each screen: its visible texts, and a PNG in
 * target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        StandInServer.start()
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        show("1-privacy", launch.window.decorView)
        // Agreeing starts loading. Idling afterwards lets the launch start the game.
        launch.findViewById<View>(R.id.protocol_agree).performClick()
        show("2-loading", launch.window.decorView)
        shadowOf(Looper.getMainLooper()).idle()
        // The game is built from the intent the launch activity actually started.
        val game = Robolectric.buildActivity(GameActivity::class.java, shadowOf(launch).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        show("3-game", game.window.decorView)
    }

    private fun show(name: String, root: View) {
        // Exact 1080x1920 specs make every screen render at the same size whatever the emulated
        // display.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        println("== $name: " + texts(root).joinToString(" | "))
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory. Missing folders are created first.
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   saved ${file.absolutePath}")
    }

    /**
     * Depth-first collection of texts. A view that is not shown is skipped together with its whole
     * subtree.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
