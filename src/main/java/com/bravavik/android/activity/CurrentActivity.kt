package com.bravavik.android.activity

import android.app.Activity
import androidx.fragment.app.FragmentActivity

/**
 * Holds the current activity: set(activity) sets it, get() returns it.
 */
object CurrentActivity {
    private var current: Activity? = null

    fun set(activity: Activity) {
        current = activity
    }

    /**
     * Throws when nothing was set yet or the activity is not a FragmentActivity.
     */
    fun get(): FragmentActivity = current as FragmentActivity
}
