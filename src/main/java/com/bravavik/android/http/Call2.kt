package com.bravavik.android.http

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A Retrofit call whose answer goes to a [Callback2]; the callback runs on the HTTP client's
 * worker thread.
 */
class Call2<T>(private val call: Call<T>) {
    fun enqueue(callback: Callback2<T>) = call.enqueue(object : Callback<T> {
        override fun onResponse(c: Call<T>, response: Response<T>) = callback.onResponse(this@Call2, response)

        override fun onFailure(c: Call<T>, t: Throwable) = callback.onFailure(this@Call2, t)
    })
}
