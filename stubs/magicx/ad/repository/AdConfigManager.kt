// Stand-in for the magicx ad framework's config and report repository (outside code): keeps the slot configs and records (and logs) each report.
package magicx.ad.repository

import android.util.Log
import magicx.ad.data.AdConfig

object AdConfigManager {
    val configs = HashMap<String, AdConfig>()
    val reports = mutableListOf<List<Any?>>()

    fun checkIsPreload(posId: String, position: Int) = (configs[posId]?.preload ?: 0) > 0

    fun report(vararg values: Any?) {
        Log.i("AdConfigManager", values.joinToString())
        reports += values.toList()
    }

    fun reportApplyCache(vararg values: Any?) = report("ApplyCache", *values)
    fun reportNoS(vararg values: Any?) = report("NoS", *values)
    fun reportRenderSuccess(vararg values: Any?) = report("RenderSuccess", *values)
    fun reportPreApplySuccess(vararg values: Any?) = report("PreApplySuccess", *values)
    fun reportPreFail(vararg values: Any?) = report("PreFail", *values)
    fun reportPreRenderFail(vararg values: Any?) = report("PreRenderFail", *values)
    fun reportPreRenderSuccess(vararg values: Any?) = report("PreRenderSuccess", *values)
}
