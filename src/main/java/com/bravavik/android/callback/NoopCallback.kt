package com.bravavik.android.callback

import com.bravavik.android.http.Call2
import com.bravavik.android.http.Callback2
import retrofit2.Response

/** A callback for calls whose answer nobody reads. */
class NoopCallback<T> : Callback2<T> {
    override fun onResponse(call: Call2<T>, response: Response<T>) = Unit

    override fun onFailure(call: Call2<T>, t: Throwable) = Unit
}
