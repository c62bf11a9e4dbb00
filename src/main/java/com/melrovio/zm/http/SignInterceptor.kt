/*
 * An OkHttp interceptor that rewrites each request before it proceeds. It adds the Authorization
 * header from TokenHelper plus platform, version and device headers. It then appends a "sign"
 * query parameter. Sign inputs are the URL with every query parameter removed, plus the encoded
 * query string (non-POST) or the serialized body bytes (POST). Both sign helpers hash with
 * CryptoUtils.HASH.md5 and return "" on any exception.
 */
package com.melrovio.zm.http

import com.bravavik.android.app.ContextProvider
import com.bravavik.android.device.DeviceInfo
import magicx.device.Device
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.net.URLEncoder

class SignInterceptor : Interceptor {

    /**
     * The sign is md5(md5(key) + md5(query)), with an empty part for each missing input. If both are
     * missing the result is "" and no sign parameter is added.
     */
    private fun genericGetSign(key: String?, query: String?): String {
        try {
            val hashes = ((if (key.isNullOrEmpty()) "" else CryptoUtils.HASH.md5(key)) +
                    (if (query.isNullOrEmpty()) "" else CryptoUtils.HASH.md5(query)))
            return if (hashes.isNotEmpty()) CryptoUtils.HASH.md5(hashes) else ""
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * Like the GET form, except the second part is the md5 of the buffered body, computed even
     * when the body is empty. use closes the buffer once it has been read.
     */
    private fun genericPostSign(key: String?, sink: Buffer): String {
        try {
            sink.use { buffer ->
                val hashes = ((if (key.isNullOrEmpty()) "" else CryptoUtils.HASH.md5(key)) + CryptoUtils.HASH.md5(buffer.readByteArray()))
                return if (hashes.isNotEmpty()) CryptoUtils.HASH.md5(hashes) else ""
            }
        } catch (e: Exception) {
        }
        return ""
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain?): Response {
        var response: Response? = null
        if (null != chain) {
            val request = chain.request()
            if (null != request) {
                val builder: Request.Builder = request.newBuilder()
                if (builder != null) {
                    // getToken returns "" when neither a stored nor a server token exists, and the
                    // length check then leaves Authorization unset.
                    val authorization: String? = ContextProvider.instance.getContext().let { TokenHelper.getToken(it) }
                    val length = authorization?.length ?: 0
                    if (length > 0) {
                        builder.header("Authorization", authorization)
                    }
                    builder.header("User-Agent-Platform", System.getProperty("http.agent"))
                    builder.header("platform", "android")
                    builder.header("ver", DeviceInfo.getVersion())
                    builder.header("qid", Device.getQID())
                    builder.header("ClientUpdateTime", System.currentTimeMillis().toString())
                    builder.header("udi", Device.getUDI())
                    builder.header("udiNew", Device.getNewDeviceId())
                    builder.header("app-id", Device.getAppID())
                    // The brand is URL-encoded so a non-ASCII name still forms a valid header
                    // value.
                    builder.header("device-brand", URLEncoder.encode(DeviceInfo.getBrand(), "UTF-8"))
                    builder.header("Content-Encoding", "gzip")

                    // 获取修改过的请求对象
                    val req = builder.build()
                    // 签名: 去掉查询参数的地址 + 查询串(GET) 或请求体(POST)
                    val url: HttpUrl? = if (req != null) {
                        val clone = req.url().newBuilder()
                        // Removing every query parameter leaves scheme, host and path as the key.
                        // For /list?page=2&size=10 the key ends in /list, and for GET the hashed
                        // query is "page=2&size=10".
                        for (name in req.url().queryParameterNames()) clone.removeAllQueryParameters(name)
                        val key = clone.build().toString()
                        // Only POST hashes the body. Other methods, including those with bodies,
                        // hash the query, which is null when the URL has none.
                        val hashStr = if (req.method() == "POST") {
                            val sink = Buffer()
                            // The body is serialized into a local buffer purely for hashing, and
                            // the request still carries req's body.
                            req.body()?.writeTo(sink)
                            genericPostSign(key, sink)
                        } else {
                            // The encoded query is hashed, so percent-escapes are part of the
                            // signed text.
                            genericGetSign(key, req.url().encodedQuery())
                        }
                        val copy = req.url().newBuilder()
                        if ((hashStr?.length ?: 0) > 0) copy.addQueryParameter("sign", hashStr)
                        copy.build()
                    } else null

                    // The request proceeds with the signed URL in place of the original one.
                    response = chain.proceed(req!!.newBuilder().url(url!!).build())
                }
            }
        }
        if (null == response) {
            response = Response.Builder().build()
        }
        return response
    }
}
