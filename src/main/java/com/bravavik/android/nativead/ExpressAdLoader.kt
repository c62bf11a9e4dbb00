/*
 * Requests template native ads for one configured position through NativeExpressAD, and also acts
 * as that SDK's listener for the ads' whole lifecycle. loadAd binds the config and sends the
 * request. onADLoaded renders every returned view and reports success, and each view that finishes
 * rendering is stored in AdViewStore under the current config. Load and render failures record an
 * error code and message, report them and then call loadNextAd. Click, close and exposure events
 * are passed on to a listener kept in the view's tag.
 */
package com.bravavik.android.nativead

import android.util.Log
import com.bravavik.android.utils.ResourceUtils
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressAD.NativeExpressADListener
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import magicx.ad.AdViewFactory
import magicx.ad.data.AdConfig
import magicx.ad.loader.BaseAdLoader
import magicx.ad.loader.store.AdViewStore
import magicx.ad.repository.AdConfigManager

class ExpressAdLoader : BaseAdLoader(), NativeExpressADListener {
    var nativeExpressAd: NativeExpressAD? = null

    /**
     * Read every time adSize is built, so changes take effect on the next loadAd.
     */
    var adWidth = -1
    var adHeight = -2

    /**
     * 将获取到的模板广告数据更新到UI界面
     *
     * @param adViews 广告数据
     */
    fun renderViews(adViews: List<NativeExpressADView>) {
        for (adView in adViews) {
            adView.render()
        }
    }

    /**
     * 统一管理需要展示的AdSize
     *
     * @return AdSize 广告视图的展示大小
     */
    val adSize: ADSize
        get() {
            return ADSize(adWidth, adHeight)
        }

    override fun loadAd(contentObj: AdConfig) {
        super.loadAd(contentObj)
        bindConfig(contentObj)
        //请求对应广告
        //请求对应平台广告
        val posid = contentObj.posid
        val preload = contentObj.preload ?: 1
        // A missing preload defaults to 1 and larger values are capped at 3, so preload 5 requests
        // 3 ads. Zero or negative values pass through unchanged.
        val loadAdCount = if (preload > 3) 3 else preload
        // A new NativeExpressAD replaces the previous one on each call, with this object receiving
        // all its callbacks.
        nativeExpressAd = NativeExpressAD(AdViewFactory.app, adSize, posid, this)

        // 加载数量最多为3条
        nativeExpressAd?.loadAD(loadAdCount)
    }


    override fun onADLoaded(list: MutableList<NativeExpressADView>?) {
        // A null or empty list is only logged: no failure is reported and loadNextAd is not
        // called.
        if (list.isNullOrEmpty()) {
            Log.d(TAG, "请求广告为空 ${"showId：${currentConfig().posid}"}")
            return
        }
        Log.d(TAG, "广点通模板返回广告${list.size}条 ${"showId：${currentConfig().posid}"}")
        // Each render() result comes back through onRenderSuccess or onRenderFail below.
        renderViews(list)
        reportSuccess(2)
        updateLoading(false)
        AdConfigManager.reportPreApplySuccess(list.size, currentConfig().posid, currentConfig().adtype, currentConfig().reportData)


    }

    override fun onNoAD(error: AdError?) {
        // The code and message are stored first because adErrorCode() and adErrorMsg() read them
        // back for the log and the report.
        endRequest(10)
        updateErrorCode(error?.errorCode)
        updateErrorMsg(error?.errorMsg)
        Log.d(TAG, "请求广告失败 ${"showId：${currentConfig().posid}"} ${adErrorMsg()}")
        AdConfigManager.reportPreFail(
            adErrorCode(),
            adErrorMsg(),
            currentConfig().posid, currentConfig().adtype, currentConfig().reportData
        )

        loadNextAd()
    }

    override fun onRenderFail(adView: NativeExpressADView?) {
        endRequest(12)
        // The callback carries no error, so a fixed code and message are recorded instead.
        updateErrorCode(404)
        updateErrorMsg("GdtTemplateAd onRenderFail")
        Log.d(TAG, "渲染失败 ${"showId：${currentConfig().posid}"} ${adErrorMsg()}")
        AdConfigManager.reportPreRenderFail(
            currentConfig().posid, adErrorCode(), adErrorMsg(), currentConfig().adtype, currentConfig().reportData
        )
        loadNextAd()
    }

    override fun onRenderSuccess(adView: NativeExpressADView?) {
        // A null view is dropped without any report.
        adView ?: return
        AdConfigManager.reportPreRenderSuccess(currentConfig().posid, currentConfig().adtype, currentConfig().reportData)
        // Only views that rendered successfully are stored for later display.
        AdViewStore.add(currentConfig(), adView)
    }

    override fun onADClicked(adView: NativeExpressADView?) {
        // Only click forwarding is wrapped in try, so its failures are logged, while the close and
        // exposure paths let exceptions propagate.
        try {
            val tag =
                adView?.getTag(ResourceUtils.getId(AdViewFactory.app, "adview_ad_listener"))
            if (tag is NativeExpressADListener) {
                tag.onADClicked(adView)
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: "")
        }
    }

    override fun onADLeftApplication(adView: NativeExpressADView?) {
    }

    override fun onADClosed(adView: NativeExpressADView?) {
        val tag = adView?.getTag(ResourceUtils.getId(AdViewFactory.app, "adview_ad_listener"))
        if (tag is NativeExpressADListener) {
            tag.onADClosed(adView)
        }
    }

    override fun onADExposure(adView: NativeExpressADView?) {
        val tag = adView?.getTag(ResourceUtils.getId(AdViewFactory.app, "adview_ad_listener"))
        if (tag is NativeExpressADListener) {
            tag.onADExposure(adView)
        }
    }
}
