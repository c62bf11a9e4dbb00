package com.bravavik.android.callback

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** A callback for calls whose answer nobody reads. */
class NoopCallback<T> : Callback<T> {
    /**
     * Both outcomes are dropped, failures included; nothing here retries or logs.
     */
    override fun onResponse(call: Call<T>, response: Response<T>) = Unit

    override fun onFailure(call: Call<T>, t: Throwable) = Unit
}
