/*
 * Wraps a raw response body string and parses it into a JSON array or object on request.
 */
package com.bravavik.android.response

import org.json.JSONArray
import org.json.JSONObject

class JsonContent {
    fun getContent(): String = content
    private val content: String

    /**
     * Each call parses the text again and throws JSONException if it is not valid JSON of that
     * shape.
     */
    fun toJsonArray(): JSONArray = JSONArray(content)

    fun toJsonObject(): JSONObject = JSONObject(content)

    constructor(content: String) {
        this.content = content
    }
}
