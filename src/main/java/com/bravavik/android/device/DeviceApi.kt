package com.bravavik.android.device

import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The device server's calls. `path` is "api" or "common" (DeviceRepository.getApiPath), `start` is
 * DeviceConfig.startUdi; each body is sent as JSON and each answer comes back as text.
 */
interface DeviceApi {
    /**
     * encoded = true keeps a slash in the path value unescaped, so the value may span segments.
     */
    @POST("{path}/udi/create")
    fun createUdi(@Path(value = "path", encoded = true) path: String, @Body body: JSONObject): Call<String>

    @POST("{path}/device/upload")
    fun uploadDeviceInfo(@Path(value = "path", encoded = true) path: String, @Body body: JSONObject): Call<String>

    @POST("{path}/app/state")
    fun startAppState(@Path(value = "path", encoded = true) path: String, @Body body: JSONObject): Call<String>

    /**
     * These three calls use DeviceConfig.startUdi ("start" by default) instead of the api or
     * common path.
     */
    @POST("{start}/ping")
    fun ping(@Path(value = "start", encoded = true) start: String, @Body body: JSONObject): Call<String>

    @POST("{start}/report/info")
    fun reportInfo(@Path(value = "start", encoded = true) start: String, @Body body: JSONObject): Call<String>

    @POST("{start}/report/params")
    fun reportParams(@Path(value = "start", encoded = true) start: String, @Body body: JSONObject): Call<String>
}
