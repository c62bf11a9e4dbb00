package com.bravavik.android.http

import retrofit2.Response

/** The answer to a [Call2]: the HTTP response, or the failure that stopped the call. */
interface Callback2<T> {
    fun onResponse(call: Call2<T>, response: Response<T>)

    fun onFailure(call: Call2<T>, t: Throwable)
}
