package com.bravavik.android.util

import android.os.Handler
import android.os.Looper
import com.bravavik.android.device.Task

/** Runs a task on the main thread once after each of the given delays (ms, counted from now). */
object DelayedExecutor {
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Each delay posts its own run; delays 0 and 1000 run the task twice.
     */
    @JvmStatic
    fun schedule(task: Task, vararg delays: Long) = delays.forEach { handler.postDelayed({ task.invoke() }, it) }
}
