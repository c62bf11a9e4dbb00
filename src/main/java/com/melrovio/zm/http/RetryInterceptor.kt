/*
 * Retries a call whose chain throws IOException, sleeping on the calling thread between tries,
 * until the execution count is spent or the network is down. Other exceptions pass through at
 * once.
 */
package com.melrovio.zm.http

import android.content.Context
import com.bravavik.android.util.NetworkState
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/** Runs a call up to executionCount times, waiting retryInterval ms between tries, while the network is up. */
class RetryInterceptor private constructor(
    private val context: Context,
    private val interval: Long,
    private val count: Int
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var executions = 1
        while (true) {
            try {
                return chain.proceed(chain.request())
            } catch (e: IOException) {
                // executions counts tries made so far: with count 3 the first two failures retry
                // and the third throws, so 3 tries in all; a count of 1 or less never retries.
                if (executions++ >= count || !NetworkState.isAvailable(context)) throw e
                Thread.sleep(interval)
            }
        }
    }

    /**
     * Unset, the interval is 0 ms and the count 1, so a built interceptor makes a single try.
     */
    class Builder {
        private var interval = 0L
        private var count = 1

        fun retryInterval(ms: Long) = apply { interval = ms }

        fun executionCount(n: Int) = apply { count = n }

        fun build(context: Context) = RetryInterceptor(context, interval, count)
    }
}
