// Stand-in for the agile-frame network library (outside code): builds the Retrofit service of a host, with Call2 answers.
package com.agile.frame.network

import com.bravavik.android.http.Call2
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class NetworkApi private constructor() {
    private val client = OkHttpClient()

    /** The [service] calls against [host] (a base URL ending in "/"). */
    fun <T> getApi(service: Class<T>, host: String): T = Retrofit.Builder()
        .baseUrl(host)
        .client(client)
        .addConverterFactory(JsonBody)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addCallAdapterFactory(Call2Adapter)
        .build()
        .create(service)

    /** Sends a JSONObject body as application/json. */
    private object JsonBody : Converter.Factory() {
        override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? =
            if (type != JSONObject::class.java) null
            else Converter<JSONObject, RequestBody> { RequestBody.create(MediaType.get("application/json; charset=utf-8"), it.toString()) }
    }

    /** Wraps the service's retrofit2.Call in a Call2. */
    private object Call2Adapter : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            if (getRawType(returnType) != Call2::class.java) return null
            val body = getParameterUpperBound(0, returnType as ParameterizedType)
            return object : CallAdapter<Any, Call2<Any>> {
                override fun responseType(): Type = body

                override fun adapt(call: Call<Any>): Call2<Any> = Call2(call)
            }
        }
    }

    companion object {
        val instance by lazy { NetworkApi() }
    }
}
