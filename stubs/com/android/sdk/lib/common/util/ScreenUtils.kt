// Stand-in for the SDK common library's screen helper (outside code): the display's size in pixels.
package com.android.sdk.lib.common.util

import android.content.res.Resources

object ScreenUtils {
    val screenWidth: Int get() = Resources.getSystem().displayMetrics.widthPixels
    val screenHeight: Int get() = Resources.getSystem().displayMetrics.heightPixels
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
