/*
 * Wraps an input stream and, after each array read, passes the running total of bytes read to
 * onProgress. mark saves the current total and reset restores it, so the total follows the
 * underlying stream's position.
 */
package com.bravavik.android.util

import java.io.FilterInputStream
import java.io.InputStream
import kotlin.math.max

internal class ProgressInputStream(stream: InputStream, val onProgress: ((Long) -> Unit)) : FilterInputStream(stream) {
    private var bytesRead = 0L
    private var markPosition = -1L

    override fun mark(readLimit: Int) {
        super.mark(readLimit)
        markPosition = bytesRead
    }

    override fun read(b: ByteArray?, off: Int, len: Int): Int {
        val count = super.read(b, off, len)
        // EOF indicator is -1, we don't want that as part of the progress.
        val bytesReadThisTime =  max(count, 0)

        bytesRead += bytesReadThisTime
        // Called even at end of stream, where it reports the unchanged total.
        onProgress(bytesRead)

        return count
    }

    override fun reset() {
        super.reset()
        bytesRead = markPosition
    }

    override fun skip(n: Long): Long {
        return super.skip(n)
    }
}
