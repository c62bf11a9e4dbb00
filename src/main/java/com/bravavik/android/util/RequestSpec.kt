/*
 * Describes an HTTP request as plain properties and turns them into a Fuel Request when one is
 * asked for.
 */
package com.bravavik.android.util

import com.github.kittinunf.fuel.core.Encoding
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.RequestFactory

interface RequestSpec : RequestFactory.RequestConvertible {
    val headers: Map<String, Collection<String>>?
    val method: Method
    val path: String
    val body: String?
    val bodyBytes: ByteArray?
    val parameters: List<Pair<String, Any?>>?
    val encoding: String

    override val request: Request
        get() {
            val request = Encoding(method, path, encoding, parameters).request
            // A string body takes precedence; bodyBytes is used only when body is null.
            body?.let { request.body(it) } ?: bodyBytes?.let { request.body(it) }
            // Null headers are treated as none.
            val headersSet = headers ?: emptyMap()
            return request.header(headersSet)
        }
}
