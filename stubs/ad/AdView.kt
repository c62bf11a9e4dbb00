// Stand-in for the ad framework's AdView (outside code): one ad slot that an adapter loads (create) and shows into a container (loadAD), telling its listener what happens.
package ad

import android.view.View
import android.view.ViewGroup
import magicx.ad.data.AdConfig

abstract class AdView {
    interface Listener {
        fun onLoad()
        fun onShow(ecpm: String, view: View?)
        fun onClick()
        fun onClose()
        fun onError(code: Int, message: String?)
    }

    var listener: Listener? = null
    var config: AdConfig? = null

    open fun create(posId: String, sspName: String, position: Int): AdView = this

    open fun loadAD(container: ViewGroup, immediately: Boolean) {}

    open fun destroy() {}
}
