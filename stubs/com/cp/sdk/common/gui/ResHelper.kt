// Stand-in for the cp SDK's GUI helper (outside code): screen size from the display metrics.
package com.cp.sdk.common.gui

import android.content.Context

object ResHelper {
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
