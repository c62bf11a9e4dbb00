package com.bravavik.android.context

import android.content.Context
import com.bravavik.android.host.AppHost

object ContextController {
    /** Sets the application context the app's helpers use. */
    fun init(ctx: Context) {
        // Keeps the application context, not ctx itself, so a passed activity is not held.
        AppHost.context = ctx.applicationContext
    }
}
