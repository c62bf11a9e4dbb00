/*
 * Single-method callback for a float value, writable as a Kotlin lambda.
 */
package com.bravavik.android.environment

fun interface FloatListener {
    fun onValue(value: Float)
}
