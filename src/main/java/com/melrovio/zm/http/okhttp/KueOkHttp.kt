/*
 * Builds and runs HTTP requests over one OkHttp client per instance, created lazily and then
 * reused. get and post make a RequestWrapper over a fresh config, run the caller's block on it,
 * and pass it to the request interceptors. executeForResult then builds the call and either runs
 * it at once and returns the result, or queues it and reports through the wrapper's then and
 * catch_ callbacks. Each HttpResponse goes through the response interceptors before it is returned
 * or handed on. configs changes the shared defaults and records the base URL's host in
 * Hosts.dynamicOriginalHostMap, and create rebuilds the client with extra interceptors.
 */
package com.melrovio.zm.http.okhttp

import com.melrovio.zm.http.HostInfo
import com.melrovio.zm.http.Hosts
import com.zm.common.repository.http.okhttp.ByteFile
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

class KueOkHttp {

    /*** http client ***/
    private var httpclient: OkHttpClient? = null
    // default configs
    private val defaultConfigs: KueOkHttpDefaultConfig by lazy {
        // DefaultSettings.settings() runs once, on first use of defaultConfigs, before the config
        // object is built.
        DefaultSettings.settings()
        KueOkHttpDefaultConfig()
    }
    // interceptors
    val interceptors: KueHttpInterceptors by lazy {
        KueHttpInterceptors()
    }

    companion object {
        /*** default instance ***/
        val default: KueOkHttp by lazy {
            KueOkHttp()
        }
    }

    /** build okhttp call **/
    private fun buildCall(
        wrap: RequestWrapper
    ): okhttp3.Call? {
        // mergeConfig gets the shared defaults and this request's wrapper before anything reads
        // the wrapper's url, timeout or data.
        mergeConfig(defaultConfigs, wrap)
        // The client is built only once, so the first request's timeout fixes connect, read and
        // write timeouts for all later requests; create also sets the client, with 30-second
        // timeouts.
        if (httpclient == null) {
            val builder = OkHttpClient().newBuilder()
                .connectTimeout(wrap.timeout, TimeUnit.MILLISECONDS)
                .readTimeout(wrap.timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(wrap.timeout, TimeUnit.MILLISECONDS)
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.NONE
            httpclient = builder
                .addNetworkInterceptor(interceptor)
                .build()
        }
        val url = if(wrap.url.lowercase().startsWith("http")){
            wrap.url
        }else{
            wrap.baseURL + wrap.url
        }
        // Only GET requests get their data entries as query parameters. If the URL cannot be
        // parsed, httpUrl is null and the raw string is passed to builder.url below.
        val httpUrl = HttpUrl.parse(url)
            ?.newBuilder()
            ?.let { builder ->
                if (wrap.method == "GET") {
                    for (kv in wrap.data) {
                        builder.addQueryParameter(
                            kv.key,
                            kv.value?.toString()
                        )
                    }
                }
                builder.build()
            }
        val req = Request.Builder()
            .method(wrap.method, wrap.requestBody)
            .let { builder ->
                httpUrl?.let { builder.url(it) } ?: builder.url(url)
            }
            .headers(Headers.of(wrap.headers))
            .build()
        return httpclient?.newCall(req)
    }

    private fun executeForResult(
        wrap: RequestWrapper
    ): HttpResponse? {
        val call = buildCall(wrap)
        // On the synchronous path the response is returned and success is not called. Any
        // exception is passed to fail, and the method returns null.
        if (wrap.synch) {
            try {
                val response = call?.execute()
                return invokeCallBack(wrap, response)
            } catch (e: Exception) {
                wrap.fail(e)
            }
        } else {
            // On the asynchronous path this method returns null at once, and the callbacks run on
            // OkHttp's dispatcher thread.
            call?.enqueue(object : okhttp3.Callback {
                override fun onFailure(call: okhttp3.Call, e: java.io.IOException) {
                    wrap.fail(e)
                }

                override fun onResponse(
                    call: okhttp3.Call,
                    response: okhttp3.Response
                ) {
                    val resp = invokeCallBack(wrap, response)
                    resp?.let { wrap.success(it) } ?: wrap.fail(NullPointerException("response is null!"))
                    // The body was only peeked; a stream response is left open for its reader.
                    if (!wrap.stream) response.close()
                }
            })
        }
        return null
    }

    private fun invokeCallBack(
        wrap: RequestWrapper,
        response: okhttp3.Response?
    ): HttpResponse? {
        if (response == null) return null
        val resp: HttpResponse
        // A stream response leaves the body unread, with empty data, so the caller reads it from
        // the stored okhttp3.Response.
        if (wrap.stream) {
            resp = HttpResponse(
                this,
                "",
                response.code(),
                "",
                null,
                wrap,
                response
            )
        } else {
            var body = ""
            // peekBody copies the whole body without using up the original, so the
            // okhttp3.Response kept in HttpResponse can still be read.
            response.peekBody(Long.MAX_VALUE)?.let {
                body = it.string() ?: ""
            }
            resp = HttpResponse(
                http = this,
                data = body,
                state = response.code(),
                stateText = "",
                headers = null,
                config = wrap,
                okHttpResponse = response
            )
        }
        // Response handlers all act on the same HttpResponse, in the order getHandlers returns
        // them, before it is returned or passed to success.
        interceptors.response.getHandlers().forEach { it.fulfilled(resp) }
        return resp
    }

    private fun invokeRequestInterceptors(config: KueOkHttpConfig) {
        interceptors.request.getHandlers().forEach { it.fulfilled(config) }
    }

    private fun uploadRequestBody(wrap: RequestWrapper): okhttp3.MultipartBody.Builder {
        val mediaType: okhttp3.MediaType? =
            okhttp3.MediaType.parse("multipart/form-data;")
        val builder = okhttp3.MultipartBody.Builder()
            .setType(okhttp3.MultipartBody.FORM)
        // A File or ByteFile becomes a file part under its key and name. An array gives one part
        // per File or ByteFile element, all under the same key, and skips other elements. Any
        // other value, null included, becomes a text part through toString().
        for (kv in wrap.data) {
            val value = kv.value
            when (value) {
                is File -> {
                    builder.addFormDataPart(
                        kv.key,
                        value.name,
                        okhttp3.RequestBody.create(mediaType, value)
                    )
                }
                is ByteFile -> {
                    builder.addFormDataPart(
                        kv.key,
                        value.name,
                        okhttp3.RequestBody.create(mediaType, value.data)
                    )
                }
                is Array<*> -> {
                    value.forEach {
                        if (it is ByteFile) {
                            builder.addFormDataPart(
                                kv.key,
                                it.name,
                                okhttp3.RequestBody.create(mediaType, it.data)
                            )
                        } else if (it is File) {
                            builder.addFormDataPart(
                                kv.key,
                                it.name,
                                okhttp3.RequestBody.create(mediaType, it)
                            )
                        }
                    }
                }
                else -> {
                    builder.addFormDataPart(kv.key, value.toString())
                }
            }
        }
        return builder
    }

    fun configs(init: KueOkHttpDefaultConfig.() -> Unit){
        // The init block changes the shared defaults used by every later request from this
        // instance.
        defaultConfigs.init()
        //// 注册到动态域名map中
        val httpUrl = HttpUrl.parse(defaultConfigs.baseURL)
        // An unparseable baseURL registers nothing. A parseable one replaces any earlier entry for
        // the same host.
        if(httpUrl != null){
            val host = httpUrl.host()
            // 更新动态域名政策
            Hosts.dynamicOriginalHostMap[host] = HostInfo().also {
                it.dynamicHostKey = defaultConfigs.hostKey
                it.srcHost = host
            }
        }
    }

    fun create(interceptors: List<okhttp3.Interceptor>){
        // If a client exists, it is rebuilt from its own builder, so earlier settings and
        // interceptors are kept and the new ones are added after them.
        httpclient = httpclient?.newBuilder()?.also { builder ->
            interceptors.forEach {
                builder.addInterceptor(it)
            }
        }?.build()
        if(httpclient == null){
            val builder = OkHttpClient().newBuilder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.NONE
            builder.addNetworkInterceptor(interceptor)
            interceptors.forEach {
                builder.addInterceptor(it)
            }
            httpclient = builder.build()
        }
    }

    fun get(
        init: RequestWrapper.() -> Unit
    ): HttpResponse? {
        // Each request starts from its own fresh config. The shared defaults only come in later,
        // through mergeConfig in buildCall.
        val wrap = RequestWrapper(KueOkHttpDefaultConfig())
        // GET is set before the caller's block, so the block can change the method. Query
        // parameters are added only if it is still "GET".
        wrap.method = "GET"
        wrap.init()
        // Request interceptors run after the caller's block. In post they run before the method
        // becomes POST and before the body is built.
        invokeRequestInterceptors(wrap)
        return executeForResult(wrap)
    }

    fun post(
        init: RequestWrapper.() -> Unit
    ): HttpResponse? {
        val wrap = RequestWrapper(KueOkHttpDefaultConfig())
        wrap.init()
        invokeRequestInterceptors(wrap)
        wrap.method = "POST"
        // The body depends on the exact "Content-Type" header key. Without it, requestBody stays
        // null. The lowercased value must match exactly, so "multipart/form-data; boundary=x" goes
        // to the raw-body branch.
        wrap.headers["Content-Type"]?.let {
            val contentType = it.lowercase()
            if (contentType == "multipart/form-data") {
                wrap.requestBody = uploadRequestBody(wrap).build()
            } else {
                if (contentType == "application/x-www-form-urlencoded") {
                    val builder = okhttp3.FormBody.Builder()
                    wrap.data.keys.forEach {
                        // Each value becomes a string, so a null entry is sent as "null".
                        builder.add(it, wrap.data[it].toString())
                    }
                    wrap.requestBody = builder.build()
                } else {
                    // Any other content type sends the body string as it is, with the header value
                    // as its media type.
                    wrap.requestBody =
                        okhttp3.RequestBody.create(okhttp3.MediaType.parse(it),
                            wrap.body
                        )
                }
            }
        }
        return executeForResult(wrap)
    }

    /*** wrapper ***/
    class RequestWrapper(
        config: KueOkHttpConfig
    ) : KueOkHttpConfig by config {
        /**
         * Only the last callback set by then or catch_ is kept. The defaults do nothing, so unset
         * outcomes are silently dropped.
         */
        internal var success: (HttpResponse) -> Unit = {}
        internal var fail: (Throwable) -> Unit = {}
        // internal
        internal var requestBody: okhttp3.RequestBody? = null

        // public methods
        fun then(response: (HttpResponse) -> Unit) {
            this.success = response
        }
        fun catch_(onError: (Throwable) -> Unit) {
            this.fail = onError
        }
    }
}
