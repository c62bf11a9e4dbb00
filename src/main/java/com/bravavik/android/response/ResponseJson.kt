/*
 * Adds Fuel Request extensions that turn a response body into JsonContent, asynchronously through
 * a handler or synchronously as a request, response and result triple. All three pass
 * responseJsonDeserializer to Fuel's response function.
 */
package com.bravavik.android.response

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.ResponseHandler
import com.github.kittinunf.fuel.core.requests.CancellableRequest
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result

import kotlin.Triple

/**
 * Asynchronous. The handler receives JsonContent on success or a FuelError on failure, and the
 * returned request can be cancelled.
 */
fun Request.responseJsonAsync(handler: ResponseHandler<JsonContent>) : CancellableRequest {
    return this.response(responseJsonDeserializer(), handler)
}

// asynchronously with a Result binding handler
fun Request.responseJsonWithResult(handler: (Request, Response, Result<JsonContent, FuelError>) -> Unit): CancellableRequest {
    return this.response(responseJsonDeserializer(), handler)
}

// synchronously
fun Request.responseJsonBlocking() : Triple<Request, Response, Result<JsonContent, FuelError>> {
    // Blocks the calling thread until the response arrives.
    return this.response(responseJsonDeserializer())

}

// function to get a deserializable
fun responseJsonDeserializer() = object : ResponseDeserializable<JsonContent> {
    // The raw body bytes are decoded with the platform default charset, without checking the
    // response's declared encoding.
    override fun deserialize(response: Response) = JsonContent(String(response.data))
}
