package com.melrovio.zm.http

import com.melrovio.zm.ZmServer
import okhttp3.Interceptor
import okhttp3.Response
import java.net.HttpURLConnection

/** Drops the kept access token when the server refuses it (401), so that the next login gets a new one. */
class AcTokenInterceptor : Interceptor {
    /**
     * A 401 response is still returned to the caller; only the kept token is dropped.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) ZmServer.setToken("")
        return response
    }
}
