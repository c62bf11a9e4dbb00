/*
 * Each call forwards to Logger, under its default tag or a named one.
 */
package com.bravavik.android.log

/**
 * Java-side names of [Logger].
 */
object Logs {
    /**
     * The args go through String.format only when at least one is passed.
     */
    @JvmStatic
    fun log(format: String, vararg args: Any?) = Logger.i(format, *args)

    @JvmStatic
    fun error(msg: String) = Logger.e(msg)

    @JvmStatic
    fun tag(name: String) = Logger.tag(name)
}
