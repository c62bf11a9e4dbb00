// Stand-in for the agile-frame network library (outside code): builds the Retrofit service of a host, with answers on the HTTP client's worker thread.
package com.agile.frame.network

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.lang.reflect.Type

class NetworkApi private constructor() {
    private val client = OkHttpClient()

    /** The [service] calls against [host] (a base URL ending in "/"). */
    fun <T> getApi(service: Class<T>, host: String): T = Retrofit.Builder()
        .baseUrl(host)
        .client(client)
        .addConverterFactory(JsonBody)
        .addConverterFactory(ScalarsConverterFactory.create())
        .callbackExecutor(Runnable::run)
        .build()
        .create(service)

    /** Sends a JSONObject body as application/json. */
    private object JsonBody : Converter.Factory() {
        override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? =
            if (type != JSONObject::class.java) null
            else Converter<JSONObject, RequestBody> { RequestBody.create(MediaType.get("application/json; charset=utf-8"), it.toString()) }
    }

    companion object {
        val instance by lazy { NetworkApi() }
    }
}
