/*
 * Gives this package the app's one shared preferences file.
 */
package com.bravavik.android.appstate

import android.content.SharedPreferences

internal fun sharedPreferences(): SharedPreferences = com.bravavik.android.app.sharedPreferences()
