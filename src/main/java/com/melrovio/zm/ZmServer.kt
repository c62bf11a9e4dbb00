/*
 * Holds one shared HTTP client and a token persisted in shared preferences. The first read of kue
 * configures the library's default KueOkHttp instance with a base URL, a host key, a timeout and a
 * request and response hook, then returns that same instance. initialize() builds the client with
 * an ordered interceptor chain, and post() sends through it. getToken and setToken read and write
 * one preferences key.
 */
package com.melrovio.zm

import com.google.gson.JsonParser
import com.bravavik.android.app.AppContext
import com.bravavik.android.common.sharedPreferences
import com.bravavik.android.log.Logger
import com.melrovio.zm.http.AcTokenInterceptor
import com.melrovio.zm.http.HostInterceptor
import com.melrovio.zm.http.RetryInterceptor
import com.melrovio.zm.http.SignInterceptor
import com.melrovio.zm.http.okhttp.HttpResponse
import com.melrovio.zm.http.okhttp.KueOkHttp
import okhttp3.Interceptor
import org.json.JSONObject
import java.net.HttpURLConnection

object ZmServer {

    private const val TOKEN_KEY = "zm_server_token"
    private const val TOKEN_DEFAULT = ""

    /**
     * Runs once, on first access. It changes KueOkHttp.default itself, so any other user of that
     * default also gets these settings and hooks. The timeout is 1000 * 30 = 30,000 ms.
     */
    val kue: KueOkHttp by lazy {
        KueOkHttp.default.configs {
            baseURL = ZmApi.host
            hostKey = "btt"
            timeout = 1000L * 30
        }
        KueOkHttp.default.interceptors.request.use {
            // Each request's body is replaced by the JSON text built from its data.
            it.body = JSONObject(it.data).toString()
        }
        KueOkHttp.default.interceptors.response.use {
            // Only state 200 bodies that start with "{" are parsed. Arrays, plain text and other
            // states leave errorCode and errorMessage untouched, as does a body that lacks either
            // field.
            if (it.state == HttpURLConnection.HTTP_OK && it.data.startsWith("{")) {
                val jsonObject = JsonParser().parse(it.data).asJsonObject
                if (jsonObject.has("error_code")) {
                    it.errorCode = jsonObject["error_code"].asInt
                }
                if (jsonObject.has("error_message")) {
                    it.errorMessage = jsonObject["error_message"].asString
                }
            }
        }
        KueOkHttp.default
    }

    fun initialize() {
        Logger.i("initialize")
        // Interceptors go in this order: host, sign, retry (1000 ms interval, executionCount 2),
        // token.
        this.kue.create(listOf<Interceptor>(
            HostInterceptor(false),
            SignInterceptor(),
            RetryInterceptor.Builder()
                .retryInterval(1000) //重试间隔 毫秒
                .executionCount(2) //重试次数
                .build(AppContext.get()),
            AcTokenInterceptor()
        ))
    }

    fun post(init: KueOkHttp.RequestWrapper.() -> Unit): HttpResponse? = kue.post(init)

    fun getToken(): String {
        // With nothing saved, or a null stored value, this returns the empty default, so callers
        // never get null.
        return sharedPreferences().getString(TOKEN_KEY, TOKEN_DEFAULT) ?: TOKEN_DEFAULT
    }

    fun setToken(value: String) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        sharedPreferences().edit().putString(TOKEN_KEY, value).apply()
    }

}
