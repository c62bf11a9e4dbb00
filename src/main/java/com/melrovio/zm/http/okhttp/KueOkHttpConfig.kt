package com.melrovio.zm.http.okhttp

import java.lang.reflect.Type

/**
 * Per-request settings; RequestWrapper delegates to an instance of this, so it can be read and
 * changed through the wrapper.
 */
interface KueOkHttpConfig {
    /*** request path ***/
    var url: String
    /*** a request base url ***/
    var baseURL: String

    /*** request data ***/
    var data: Map<String, *>

    /*** request headers ***/
    var headers: Map<String, String>

    /*** timeout setting ***/
    var timeout: Long

    /*** request method ***/
    var method: String

    /*** return response as binary stream, without converting it to text ***/
    var stream: Boolean
    var body: String
    /**
     * True runs the call on the calling thread; false enqueues it and reports only through
     * callbacks.
     */
    var synch: Boolean
    var cast: Type

    /*** switch domain ***/
    var hostKey: String
}
