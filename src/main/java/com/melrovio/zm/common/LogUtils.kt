/*
 * Passes a name straight to Logger.tag and returns its result.
 */
package com.melrovio.zm.common

import com.bravavik.android.log.Logger

object LogUtils {
    fun tag(name: String) = Logger.tag(name)
}
