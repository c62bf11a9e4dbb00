// Stand-in for the Zm server (the game's backend): one small HTTP server on 127.0.0.1:18080 for runs and tests.
package com.zm.server

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Answers the device API ({path}/udi/create, {path}/device/upload, {path}/app/state, {start}/ping,
 * {start}/report/info|params), the dynamic-domain file and the Zm client's posts (user/login/wx,
 * user/register), computing each answer from the request. Every request is kept in [requests].
 */
object StandInServer {

    const val PORT = 18080
    private const val KEY = "com.zm.server.StandInServer"

    /** Header names are lower case; body is the raw request body as text. */
    class Recorded(val method: String, val path: String, val query: String?, val headers: Map<String, String>, val body: String)

    val requests: MutableList<Recorded> = CopyOnWriteArrayList()

    private val qids = ConcurrentHashMap<String, String>()
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    @Volatile private var lastQid = ""

    /**
     * One server a JVM, kept in the system properties: Robolectric loads this object again for each test
     * configuration (sandbox), and the sandbox that calls start() takes the requests over.
     */
    @Synchronized
    fun start() {
        val props = System.getProperties()
        if (props["$KEY.owner"] === this) return
        val server = props.getOrPut(KEY) {
            HttpServer.create(InetSocketAddress("127.0.0.1", PORT), 0).apply {
                executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
                start()
            }
        } as HttpServer
        runCatching { server.removeContext("/") }
        server.createContext("/") { handle(it) }
        props["$KEY.owner"] = this
    }

    private fun handle(exchange: HttpExchange) {
        val (status, answer) = try {
            val body = exchange.requestBody.readBytes()
            val uri = exchange.requestURI
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            requests.add(Recorded(exchange.requestMethod, uri.path, uri.rawQuery, headers, String(body)))
            answer(uri.path.trim('/'), uri.rawPath, query(uri.rawQuery), headers, body)
        } catch (e: Exception) {
            500 to mapOf("error_code" to 500, "error_message" to e.toString())
        }
        val bytes = Gson().toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(path: String, rawPath: String, query: Map<String, String>, headers: Map<String, String>, body: ByteArray): Pair<Int, Any> {
        val parts = path.split("/")
        val fields = fields(String(body))
        val host = headers["host"] ?: "127.0.0.1:$PORT"
        return when {
            path == "api/dynamicDomain/domain.json" ->
                200 to mapOf("code" to 0, "data" to mapOf("hosts" to Gson().toJson(mapOf("btt" to "http://$host/"))))
            path == "user/login/wx" || path == "user/register" -> {
                // The sign as SignInterceptor makes it: md5(md5(url without query) + md5(body)).
                if (query["sign"] != md5(md5("http://$host$rawPath") + md5(body)))
                    return 200 to mapOf("error_code" to 1001, "error_message" to "sign error")
                if (path == "user/register") {
                    val auth = headers["authorization"]
                    if (auth != null && auth.removePrefix("Bearer ") !in tokens)
                        return 401 to mapOf("error_code" to 401, "error_message" to "token invalid")
                    return 200 to ok(mapOf("uid" to (fields["uid"] ?: "")))
                }
                val uid = md5("${fields["app_id"]}:${headers["udi"]}").substring(0, 16)
                val token = md5(uid + System.nanoTime()).also { tokens.add(it) }
                200 to ok(mapOf("uid" to uid, "token" to token))
            }
            parts.size == 3 && parts[0] in setOf("api", "common") -> when (parts[1] + "/" + parts[2]) {
                "udi/create" -> 200 to ok(mapOf(
                    "udi" to md5((fields["ware_id"] ?: "") + (fields["oaid"] ?: "") + (fields["imei"] ?: "")),
                    "c" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                ))
                "device/upload" -> {
                    val udi = fields["udi"] ?: ""
                    200 to mapOf("data" to mapOf("udi" to udi, "qid" to qids.getOrPut(udi) { md5("qid:$udi").substring(0, 12) }.also { lastQid = it }))
                }
                "app/state" -> 200 to mapOf("data" to mapOf("state" to 1, "channel" to (fields["udi"]?.let { qids[it] } ?: lastQid), "detect" to "0.0"))
                else -> notFound()
            }
            parts.size == 2 && parts[1] == "ping" -> 200 to mapOf("code" to 0, "msg" to "ok")
            parts.size == 3 && parts[1] == "report" && parts[2] in setOf("info", "params") -> 200 to mapOf("code" to 0)
            else -> notFound()
        }
    }

    private fun ok(data: Any) = mapOf("error_code" to 0, "error_message" to "", "data" to data)

    private fun notFound() = 404 to mapOf("error_code" to 404, "error_message" to "not found")

    /** Fields of a JSON object body or of a form body. */
    private fun fields(text: String): Map<String, String> {
        if (text.trimStart().startsWith("{")) {
            val obj = JsonParser.parseString(text).asJsonObject
            return obj.entrySet().associate { (k, v) -> k to if (v.isJsonPrimitive) v.asString else v.toString() }
        }
        return query(text)
    }

    private fun query(text: String?): Map<String, String> =
        text.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split("=", limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun md5(text: String) = md5(text.toByteArray())

    private fun md5(bytes: ByteArray) =
        MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
}
