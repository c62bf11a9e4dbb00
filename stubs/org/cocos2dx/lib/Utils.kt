// Stand-in for the Cocos2d-x engine's Utils (outside code): keeps the game activity and hides its
// navigation bar.
package org.cocos2dx.lib

import android.app.Activity
import android.view.View

object Utils {
    private var activity: Activity? = null

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    @Suppress("DEPRECATION")
    fun hideVirtualButton() {
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
