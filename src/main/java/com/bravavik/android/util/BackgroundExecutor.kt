package com.bravavik.android.util

import java.util.concurrent.Executors

/** Runs tasks one after another on a background thread. */
object BackgroundExecutor {
    /**
     * One thread: a slow task delays every task queued after it.
     */
    private val executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun execute(task: Runnable) = executor.execute(task)
}
