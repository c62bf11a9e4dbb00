package com.bravavik.android.log

import android.util.Log

/**
 * The app's logger: writes through android.util.Log. A message with format args is formatted
 * with String.format; one without is written as it is.
 */
object Logger {
    /**
     * The untagged methods all log under this one tag; tag(name) gives another.
     */
    private const val TAG = "Security"

    /**
     * Without args nothing is formatted, so a literal % is written as it is.
     */
    private fun format(msg: String, args: Array<out Any?>): String =
        if (args.isEmpty()) msg else String.format(msg, *args)

    fun i(msg: String, vararg args: Any?) = Tag(TAG).i(format(msg, args))

    fun d(msg: String, vararg args: Any?) = Tag(TAG).d(format(msg, args))

    fun w(msg: String, vararg args: Any?) = Tag(TAG).w(format(msg, args))

    fun e(msg: String, vararg args: Any?) = Tag(TAG).e(format(msg, args))

    @JvmStatic
    fun tag(name: String) = Tag(name)

    /**
     * Tag never formats; callers pass finished text.
     */
    class Tag(private val name: String) {
        fun v(msg: String) { Log.v(name, msg) }
        fun d(msg: String) { Log.d(name, msg) }
        fun i(msg: String) { Log.i(name, msg) }
        fun w(msg: String) { Log.w(name, msg) }
        fun e(msg: String) { Log.e(name, msg) }
    }
}
