package com.melrovio.zm.http

import android.content.Context
import com.bravavik.android.host.AppHost
import java.util.concurrent.locks.ReentrantReadWriteLock

/** Shared state of the dynamic-host machinery: InitWorker writes under rwLock, HostInterceptor reads under it. */
object HttpCore {
    val context: Context
        get() = AppHost.context

    /**
     * Guards Hosts' maps: writers take the write lock, HostInterceptor the read lock.
     */
    val rwLock = ReentrantReadWriteLock()

    /** Set once InitWorker has started its work. */
    @Volatile
    var requested = false
}
