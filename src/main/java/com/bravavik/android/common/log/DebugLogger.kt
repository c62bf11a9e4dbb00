/*
 * Writes debug and info lines under the caller's tag, through Logger.
 */
package com.bravavik.android.common.log

import com.bravavik.android.log.Logger

object DebugLogger {
    @JvmStatic
    fun debug(tag: String, msg: String) = Logger.tag(tag).d(msg)

    @JvmStatic
    fun info(tag: String, msg: String) = Logger.tag(tag).i(msg)
}
