// Stand-in for the magicx ad framework's preload loader (outside code): loads ads of one config ahead of use; with no further source, loadNextAd tells onFail.
package magicx.ad.loader

import magicx.ad.data.AdConfig

abstract class BaseAdLoader {
    val TAG: String get() = javaClass.simpleName
    var onFail: (Int?, String?) -> Unit = { _, _ -> }
    private var config: AdConfig? = null
    private var errorCode: Int? = null
    private var errorMsg: String? = null

    open fun loadAd(contentObj: AdConfig) {}

    fun bindConfig(config: AdConfig) { this.config = config }
    fun currentConfig(): AdConfig = config!!
    // The load state: nothing reads it, so it is not kept.
    fun reportSuccess(state: Int) = Unit
    fun updateLoading(loading: Boolean) = Unit
    fun endRequest(state: Int) = Unit
    fun updateErrorCode(code: Int?) { errorCode = code }
    fun updateErrorMsg(msg: String?) { errorMsg = msg }
    fun adErrorCode() = errorCode
    fun adErrorMsg() = errorMsg
    fun loadNextAd() = onFail(errorCode, errorMsg)
}
