/*
 * Finds an id resource by name in the context's own package.
 */
package com.bravavik.android.utils

import android.content.Context
import com.melrovio.util.ResUtils

/** ResUtils under another name. */
object ResourceUtils {
    fun getId(context: Context, name: String): Int = ResUtils.getIdRes(context, name)
}
