// Stand-in for the Cocos2d-x engine's GL surface (outside code): a plain surface that keeps its
// EGL config sizes.
package org.cocos2dx.lib

import android.content.Context
import android.view.SurfaceView

class Cocos2dxGLSurfaceView(context: Context) : SurfaceView(context) {
    /** red, green, blue, alpha, depth, stencil sizes. */
    var eglConfig = intArrayOf()
        private set

    fun setEGLConfigChooser(red: Int, green: Int, blue: Int, alpha: Int, depth: Int, stencil: Int) {
        eglConfig = intArrayOf(red, green, blue, alpha, depth, stencil)
    }
}
