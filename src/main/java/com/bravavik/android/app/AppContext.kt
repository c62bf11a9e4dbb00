/*
 * Gives Java callers the application context that AppHost holds.
 */
package com.bravavik.android.app

import android.content.Context
import com.bravavik.android.host.AppHost

object AppContext {
    @JvmStatic
    fun get(): Context = AppHost.context
}
