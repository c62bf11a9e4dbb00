package com.melrovio.zm.http.okhttp

/** Handlers that KueOkHttp runs, in the order added, on each request config or response. */
open class KueInterceptor<T> {
    class Handler<T>(val fulfilled: (T) -> Unit)

    /**
     * Handlers are only ever added; there is no removal.
     */
    private val handlers = mutableListOf<Handler<T>>()

    fun use(handler: (T) -> Unit) {
        handlers.add(Handler(handler))
    }

    /**
     * Returns the live list, in the order added.
     */
    fun getHandlers(): List<Handler<T>> = handlers
}

class RequestInterceptor : KueInterceptor<KueOkHttpConfig>()

class ResponseInterceptor : KueInterceptor<HttpResponse>()
