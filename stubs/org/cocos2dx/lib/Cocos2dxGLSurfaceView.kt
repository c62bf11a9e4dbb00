// Stand-in for the Cocos2d-x engine's GL surface (outside code): a plain surface; there is no GL,
// so the EGL config sizes are ignored.
package org.cocos2dx.lib

import android.content.Context
import android.view.SurfaceView

class Cocos2dxGLSurfaceView(context: Context) : SurfaceView(context) {
    fun setEGLConfigChooser(red: Int, green: Int, blue: Int, alpha: Int, depth: Int, stencil: Int) = Unit
}
