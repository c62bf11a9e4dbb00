package com.bravavik.android.json

import org.json.JSONException
import org.json.JSONObject

object JsonMaps {
    /** The top-level members of a JSON object text; empty for blank or non-object text. */
    @JvmStatic
    fun toMap(text: String?): Map<String, Any> {
        val json = try {
            JSONObject(text ?: return emptyMap())
        } catch (e: JSONException) {
            return emptyMap()
        }
        // Values keep their org.json types: nested objects stay JSONObject, and JSON null is
        // JSONObject.NULL.
        return json.keys().asSequence().associateWith { json.get(it) }
    }
}
