// Stand-in for the magicx ad framework's preload cache (outside code): a preloaded ad is taken out once.
package magicx.ad.cache.preload

object PreloadCache {
    private val cache = HashMap<String, Any>()

    fun put(key: String, ad: Any) {
        cache[key] = ad
    }

    fun getCached(key: String): Any? = cache.remove(key)
}
