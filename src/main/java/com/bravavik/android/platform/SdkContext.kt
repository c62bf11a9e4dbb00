/*
 * Reads the application and its screen density from AppHost on every access.
 */
package com.bravavik.android.platform

import android.app.Application
import com.bravavik.android.host.AppHost

object SdkContext {
    val sdk get() = this

    val application: Application get() = AppHost.context as Application

    val screenDensity: Float get() = application.resources.displayMetrics.density
}
