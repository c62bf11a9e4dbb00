// Stand-in for the magicx ad framework's store of ready ad views (outside code): views wait per slot until taken; a taker that comes first waits for the next view.
package magicx.ad.loader.store

import android.view.View
import magicx.ad.data.AdConfig

object AdViewStore {
    private val views = HashMap<String, ArrayDeque<View>>()
    private val takers = HashMap<String, (View) -> Unit>()

    fun add(config: AdConfig, view: View) {
        takers.remove(config.posid)?.invoke(view) ?: views.getOrPut(config.posid) { ArrayDeque() }.addLast(view)
    }

    /** True when a view was ready and handed over at once. */
    fun take(posid: String, taker: (View) -> Unit): Boolean {
        val view = views[posid]?.removeFirstOrNull()
        if (view != null) taker(view) else takers[posid] = taker
        return view != null
    }

    fun cancel(posid: String) {
        takers.remove(posid)
    }
}
