/*
 * Fills Hosts.dynamicHostMap with key-to-URL host mappings. It first loads them from the JSON that
 * HostHelper cached, then fetches a fresh list from a domain.json endpoint built from ZmApi.host.
 * While it works it holds the write lock of HttpCore.rwLock. If the cache produced at least one
 * host, the lock is released early; otherwise it is released in the finally block. A fetched list
 * is saved through HostHelper.saveHost for the next run, but it is applied to the map only when
 * the cache produced nothing.
 */
package com.melrovio.zm.http

import com.melrovio.zm.ZmApi
import com.melrovio.zm.common.LogUtils
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class InitWorker(private val interceptors: List<Interceptor>? = null) : Runnable {

    private val path = "api"

    /**
     * Reads the cache as a JSON object of key to URL string and skips values that HttpUrl cannot
     * parse. It returns true only if at least one entry was stored, so {"a": valid URL, "b": "not
     * a url"} stores "a" and returns true. Malformed JSON is caught and gives false.
     */
    private fun loadCache(): Boolean {
        val cache = HostHelper.getHost(HttpCore.context)
        try {
            if (!cache.isNullOrEmpty()) {
                val json = JSONObject(cache)
                val keys = json.keys()
                var put = false
                while (keys.hasNext()) {
                    val key = keys.next()
                    val urlText = json.optString(key)
                    val url = HttpUrl.parse(urlText) ?: continue
                    Hosts.dynamicHostMap[key] = url
                    put = true
                }
                return put
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun run() {
        // tryLock does not wait, so when another writer already holds the lock this run simply
        // returns instead of queueing a second fetch.
        if (HttpCore.rwLock.isWriteLocked)
            return
        if (!HttpCore.rwLock.writeLock().tryLock())
            return
        LogUtils.tag("HttpCore").d("request = InitWorker")
        try {
            val builder = OkHttpClient.Builder()
            // Every supplied interceptor except HostInterceptor instances is added to this one-off
            // client.
            if (null != interceptors) {
                for (item in interceptors) {
                    if (item is HostInterceptor)
                        continue
                    builder.addInterceptor(item)
                }
            }
            val client = builder
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()
            // This flag is set before any loading, so it stays true even if the fetch below fails.
            HttpCore.requested = true
            val cacheResult = loadCache()
            // 已有缓存的域名时提前释放写锁
            if (cacheResult && HttpCore.rwLock.isWriteLocked && HttpCore.rwLock.writeLock().isHeldByCurrentThread) {
                HttpCore.rwLock.writeLock().unlock()
                LogUtils.tag("HttpCore").d("request is unlock by cache")
            }
            val api = HttpUrl.get(ZmApi.host)
            val url = HttpUrl
                .Builder()
                .scheme(api.scheme())
                .host(api.host())
                .port(api.port())
                .addPathSegment(path)
                .addPathSegment("dynamicDomain")
                .addPathSegment("domain.json")
                .build()
            val response = client.newCall(
                Request.Builder().url(url).build()
            ).execute()
            if (response.isSuccessful) {
                response.body()?.string()?.let {
                    val json = JSONObject(it)
                    val code = json.optInt("code")
                    val data = json.optJSONObject("data")
                    // The fetched list is used only when code is 0 and data is present. "hosts" is
                    // read as a string and parsed again as its own JSON object.
                    val hosts = if (code == 0 && null != data) {
                        data.optString("hosts")
                    } else {
                        null
                    }
                    if (hosts != null) {
                        // When the cache already filled the map, the fetched hosts only take
                        // effect through the saved copy on the next loadCache.
                        if (!cacheResult) {
                            val hostObj = JSONObject(hosts)
                            val keys = hostObj.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                val urlText = hostObj.optString(key)
                                val hostUrl = HttpUrl.parse(urlText) ?: continue
                                Hosts.dynamicHostMap[key] = hostUrl
                            }
                        }
                        HostHelper.saveHost(hosts, HttpCore.context)
                    }
                }
            }
            response.body()?.close()
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            // Releases the lock whenever the early cache release did not happen, including after
            // an exception.
            if (HttpCore.rwLock.isWriteLocked && HttpCore.rwLock.writeLock().isHeldByCurrentThread) {
                HttpCore.rwLock.writeLock().unlock()
                LogUtils.tag("HttpCore").d("request is unlock finally")
            }
        }
    }

}
