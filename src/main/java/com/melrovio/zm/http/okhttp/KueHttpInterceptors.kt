/*
 * Creates its request and response interceptors lazily, once each, on first access.
 */
package com.melrovio.zm.http.okhttp

class KueHttpInterceptors {
    val request: RequestInterceptor by lazy {
        RequestInterceptor()
    }

    val response: ResponseInterceptor by lazy {
        ResponseInterceptor()
    }
}
