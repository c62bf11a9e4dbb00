package com.bravavik.android.app

import android.content.Context
import android.content.SharedPreferences
import com.bravavik.android.host.AppHost

/**
 * The app's one preferences file; the other sharedPreferences() helpers return it too.
 */
fun sharedPreferences(): SharedPreferences =
    AppHost.context.getSharedPreferences("app", Context.MODE_PRIVATE)
