// Stand-in for the magicx ad framework's base of an SDK ad (outside code): the slot, its container and rendered view, the last error, and callbacks that tell the listener what happened.
package magicx.ad.base

import ad.AdView
import android.view.View
import android.view.ViewGroup
import magicx.ad.data.AdConfig

abstract class BaseAd : AdView() {
    class Script(val contentObj: AdConfig?)

    private var posId = ""
    private var sspName = ""
    private var position = 0
    private var errorCode = 0
    private var errorMessage: String? = null
    var container: ViewGroup? = null
    var renderedView: View? = null

    fun posId() = posId
    fun posId(posId: String) { this.posId = posId }
    fun sspName(sspName: String) { this.sspName = sspName }
    fun position() = position
    fun position(position: Int) { this.position = position }
    fun errorCode(code: Int) { errorCode = code }
    fun errorMessage(message: String?) { errorMessage = message }
    fun adSource() = sspName
    fun cacheKey() = cacheKey(sspName, posId)
    fun script(): Script? = config?.let { Script(it) }

    fun successCallback(): () -> Unit = { listener?.onLoad() }
    fun failCallback(): () -> Unit = { listener?.onError(errorCode, errorMessage) }
    fun presentCallback(): () -> Unit = { listener?.onShow("", renderedView ?: container) }
    fun clickCallback(): () -> Unit = { listener?.onClick() }
    fun closeCallback(): () -> Unit = { listener?.onClose() }

    override fun create(posId: String, sspName: String, position: Int): AdView {
        posId(posId)
        sspName(sspName)
        position(position)
        return this
    }

    override fun loadAD(container: ViewGroup, immediately: Boolean) {
        this.container = container
    }

    override fun destroy() {
        container = null
        renderedView = null
    }

    companion object {
        fun cacheKey(sspName: String, posId: String) = "$sspName:$posId"
    }
}
