/*
 * Wraps an output stream and, after each array write, passes the running total of bytes written to
 * onProgress.
 */
package com.bravavik.android.util

import java.io.FilterOutputStream
import java.io.OutputStream

internal class ProgressOutputStream(stream: OutputStream, val onProgress: ((Long) -> Unit)) : FilterOutputStream(stream) {
    var bytesWritten: Long = 0

    override fun write(b: ByteArray?, off: Int, len: Int) {
        out.write(b, off, len)

        bytesWritten += len
        onProgress(bytesWritten)
    }
}
