/*
 * Holds the body text, status and request config of one KueOkHttp call. get() reads the JSON
 * "data" object into a given class with Gson, or else an empty data object plus any error fields
 * kept in extensions; sendRedirect() reissues the call from config.
 */
package com.melrovio.zm.http.okhttp

import com.google.gson.Gson
import okhttp3.Response
import org.json.JSONObject

data class HttpResponse(
    var http: KueOkHttp = KueOkHttp.default,
    var data: String = "",
    var state: Int = 200,
    var stateText: String = "",
    var headers: Unit?,
    var config: KueOkHttpConfig,
    var okHttpResponse: Response?,

    var extensions: MutableMap<String, Any> = mutableMapOf()
) {

    /**
     *  将响应中的 "data" 字段解析为 classOfT；
     *  没有 "data" 时返回空 data，并附带错误码和错误信息。
     * */
    fun <T> get(classOfT: Class<T>? = null): T? {
        return try {
            val root = JSONObject(data)
            // An empty array string or a missing key takes the fallback; a non-object value makes
            // getJSONObject throw into the catch.
            if (root.has("data") && root.getString("data") != "[]") {
                Gson().fromJson(root.getJSONObject("data").toString(), classOfT)
            } else {
                val fallback = JSONObject("{\"data\":{}}")
                // A code of 0 or null adds no error fields.
                if (errorCode != null && errorCode != 0) {
                    fallback.put("errorCode", errorCode)
                    fallback.put("errorMessage", errorMessage)
                }

                Gson().fromJson(fallback.toString(), classOfT)
            }
        } catch (e: Exception) {
            // Malformed body text also ends here, giving an empty data object instead of an
            // exception.
            Gson().fromJson("{\"data\":{}}", classOfT)
        }
    }

    // 错误信息保存在 extensions 中
    var errorCode: Int?
        get() = extensions["error_code"] as Int?
        set(value) = if (value != null) {
            // Assigning null is ignored, so a stored value stays until a non-null one replaces it.
            extensions["error_code"] = value
        } else {
        }

    var errorMessage: String?
        get() = extensions["error_message"] as String?
        set(value) = if (value != null) {
            extensions["error_message"] = value
        } else {
        }

    fun sendRedirect() {
        // 按原始请求的方法和地址重新发起请求

        if (config.method == "POST") {
            http.post {
                url = config.url
                // The url, headers, data, body and success callback are carried over. The cast
                // throws if config is not a RequestWrapper.
                headers = config.headers
                data = config.data
                body = config.body
                then((config as KueOkHttp.RequestWrapper).success)
            }
        } else {
            http.get {
                url = config.url
                headers = config.headers
                data = config.data
                then((config as KueOkHttp.RequestWrapper).success)
            }
        }

    }

}
