/*
 * One shared instance hands out the application context kept by AppHost.
 */
package com.bravavik.android.app

import android.content.Context
import com.bravavik.android.host.AppHost

class ContextProvider private constructor() {
    fun getContext(): Context = AppHost.context

    companion object {
        val instance = ContextProvider()
    }
}
