package com.bravavik.android.h5

import android.app.Activity
import androidx.fragment.app.FragmentActivity

/**
 * Holds the current activity: d(activity) sets it, b() returns it.
 */
class d {
    companion object a {
        private var current: Activity? = null

        fun d(activity: Activity) {
            current = activity
        }

        fun b(): FragmentActivity = current as FragmentActivity
    }
}
