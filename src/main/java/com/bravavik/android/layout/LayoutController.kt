package com.bravavik.android.layout

import com.bravavik.android.activity.CurrentActivity

/**
 * Flags are only added, never cleared; the current activity must be a FragmentActivity.
 */
object LayoutController {
    /** Adds the window layout flags [flags] to the current activity's window. */
    fun apply(flags: Int) = CurrentActivity.get().window.addFlags(flags)
}
