// Stand-in for the Cocos2d-x JavaScript bridge (outside code): logs each script it is given.
package org.cocos2dx.lib

import android.util.Log

object Cocos2dxJavascriptJavaBridge {
    @JvmStatic
    fun evalString(script: String): Int {
        // The engine runs the script; this stub never does and always returns 0.
        Log.i("Cocos2dxJavascriptJavaBridge", script)
        return 0
    }
}
