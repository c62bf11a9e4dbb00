package com.melrovio.zm.http.okhttp

import java.lang.reflect.Type

/** The settings a request starts from, and the client-wide defaults of KueOkHttp. */
class KueOkHttpDefaultConfig : KueOkHttpConfig {
    override var url: String = ""
    override var baseURL: String = ""
    override var data: Map<String, *> = emptyMap<String, Any?>()
    override var headers: Map<String, String> = emptyMap()
    /**
     * 1000 * 30 = 30000.
     */
    override var timeout: Long = 1000L * 30
    override var method: String = "GET"
    override var stream: Boolean = false
    override var body: String = ""
    override var synch: Boolean = false
    override var cast: Type = String::class.java
    override var hostKey: String = ""
}

/** Fills what the request left unset from the defaults; headers and data keys the request sets win. */
internal fun mergeConfig(defaults: KueOkHttpConfig, wrap: KueOkHttpConfig) {
    // A fresh default instance gives the unset values. A request that sets a field to exactly its
    // start value (say a timeout of 30000) counts as unset and takes the default.
    val unset = KueOkHttpDefaultConfig()
    if (wrap.url == unset.url) wrap.url = defaults.url
    if (wrap.baseURL == unset.baseURL) wrap.baseURL = defaults.baseURL
    // On a shared key the right-hand map wins. With defaults {A:1, B:2} and request {B:3}, the
    // result is {A:1, B:2→3}, i.e. {A:1, B:3}.
    wrap.data = defaults.data + wrap.data
    wrap.headers = defaults.headers + wrap.headers
    if (wrap.timeout == unset.timeout) wrap.timeout = defaults.timeout
    if (wrap.body == unset.body) wrap.body = defaults.body
    if (wrap.cast == unset.cast) wrap.cast = defaults.cast
    if (wrap.hostKey == unset.hostKey) wrap.hostKey = defaults.hostKey
}
