/*
 * Returns AppHost's context, which must be set before the first call.
 */
package com.bravavik.android.core

import android.content.Context
import com.bravavik.android.host.AppHost

object AppHolder {
    fun get(): Context = AppHost.context
}
