package com.bravavik.android.layout

import com.bravavik.android.h5.d

object LayoutController {
    /** Adds the window layout flags [flags] to the current activity's window. */
    fun apply(flags: Int) = d.a.b().window.addFlags(flags)
}
