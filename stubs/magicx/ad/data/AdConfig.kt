// Stand-in for the magicx ad framework's slot config (outside code).
package magicx.ad.data

data class AdConfig(val posid: String, val adtype: Int, var preload: Int? = null, val reportData: String? = null)
