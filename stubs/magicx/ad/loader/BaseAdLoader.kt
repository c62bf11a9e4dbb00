// Stand-in for the magicx ad framework's preload loader (outside code): loads ads of one config ahead of use; with no further source, loadNextAd tells onFail.
package magicx.ad.loader

import magicx.ad.data.AdConfig

abstract class BaseAdLoader {
    val TAG: String get() = javaClass.simpleName
    var onFail: (Int?, String?) -> Unit = { _, _ -> }
    var state = 0
        private set
    var loading = false
        private set
    private var config: AdConfig? = null
    private var errorCode: Int? = null
    private var errorMsg: String? = null

    open fun loadAd(contentObj: AdConfig) {
        state = 1
        loading = true
    }

    fun bindConfig(config: AdConfig) { this.config = config }
    fun currentConfig(): AdConfig = config!!
    fun reportSuccess(state: Int) { this.state = state }
    fun updateLoading(loading: Boolean) { this.loading = loading }
    fun endRequest(state: Int) { this.state = state; loading = false }
    fun updateErrorCode(code: Int?) { errorCode = code }
    fun updateErrorMsg(msg: String?) { errorMsg = msg }
    fun adErrorCode() = errorCode
    fun adErrorMsg() = errorMsg
    fun loadNextAd() = onFail(errorCode, errorMsg)
}
