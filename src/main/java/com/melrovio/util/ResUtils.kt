package com.melrovio.util

import android.content.Context

/**
 * Resource ids looked up by name in the app's package; 0 when there is none.
 */
object ResUtils {
    fun getLayoutRes(context: Context, name: String): Int = get(context, name, "layout")

    fun getIdRes(context: Context, name: String): Int = get(context, name, "id")

    /**
     * getIdentifier gives 0 for a missing name; it is a slow lookup, so avoid calling it in loops.
     */
    private fun get(context: Context, name: String, type: String): Int =
        context.resources.getIdentifier(name, type, context.packageName)
}
