package com.melrovio.zm.http

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Loads the dynamic hosts once (InitWorker, in the background when [async], else before the first
 * request goes out) and sends requests for a mapped host to the dynamic host's scheme, host and port.
 */
class HostInterceptor(private val async: Boolean) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // requested is volatile, so every client thread sees that the load has started.
        if (!HttpCore.requested) {
            if (async) Thread(InitWorker()).start() else InitWorker().run()
        }
        var request = chain.request()
        // The read lock lets requests look up in parallel while InitWorker's write lock keeps out
        // half-built maps.
        HttpCore.rwLock.readLock().lock()
        try {
            // Two steps: original host name, then host key, then target url. A host with no entry
            // at either step goes out unchanged.
            val key = Hosts.dynamicOriginalHostMap[request.url().host()]?.dynamicHostKey
            val target = key?.let { Hosts.dynamicHostMap[it] }
            if (target != null) {
                // Only the scheme, host and port change. Path, query and headers are kept, so a
                // request to the mapped host on port 443 with path x goes to the target's scheme,
                // host and port with path x.
                val url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build()
                request = request.newBuilder().url(url).build()
            }
        } finally {
            HttpCore.rwLock.readLock().unlock()
        }
        return chain.proceed(request)
    }
}
