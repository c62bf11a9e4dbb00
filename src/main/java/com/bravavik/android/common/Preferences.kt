/*
 * Both the top-level function and the object's method return the same single preferences file.
 */
package com.bravavik.android.common

import android.content.SharedPreferences

fun sharedPreferences(): SharedPreferences = com.bravavik.android.app.sharedPreferences()

object Preferences {
    fun sharedPreferences(): SharedPreferences = com.bravavik.android.app.sharedPreferences()
}
