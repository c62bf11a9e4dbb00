/*
 * Shows a Baidu feed ad as an interstitial dialog. create takes a still-valid response from the
 * preload cache, or else starts a network feed request with this object as the listener, and
 * onNativeLoad keeps the first response returned. loadAD finds an Activity and shows the dialog at
 * once if a usable response exists; otherwise it sets pendingShow so the next successful load
 * shows it. Dialog close, show and click events go to the base class's callbacks.
 */
package com.bravavik.android.baidu

import ad.AdView
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener
import com.baidu.mobads.sdk.api.NativeResponse
import com.bravavik.android.ads.BaseAdView
import com.bravavik.android.log.Logger
import magicx.ad.AdViewFactory
import magicx.ad.cache.preload.PreloadCache
import magicx.ad.dialog.InterstitialDialog
import magicx.ad.repository.AdConfigManager

class BaiduInterstitialAd:BaseAdView(),FeedAdListener{
    private val tag = BaiduInterstitialAd::class.java.simpleName
    private var loadedResponse:NativeResponse? = null
    /**
     * Filled by tryUsePreload from the cache; loadAD prefers it over loadedResponse.
     */
    private var preloadedResponse:NativeResponse? = null
    /**
     * True when loadAD asked to show before a response was ready; destroy clears it.
     */
    private var pendingShow:Boolean = false

    private var dialog: InterstitialDialog?=null

    /**
     * Stored by loadAD so that showDialog, which may run later from onNativeLoad, has a host for
     * the dialog.
     */
    private var activity: Activity? = null
    override fun create(posId: String, sspName: String, position: Int):AdView {
        sspName(sspName)
        position(position)
        posId(posId)
        // 检查是否使用预加载
        if(tryUsePreload()){
            // A valid cached response skips super.create and the network request entirely.
            useCache()
            AdConfigManager.reportApplyCache(
                sspName,
                position,
                adSource(),
                posId
            )
            return this
        }
        super.create(
            posId, sspName,
            position
        )

        // Requests feed ads with this object as the FeedAdListener; the result arrives in
        // onNativeLoad, onNativeFail or onNoAd.
        BaiduNativeManager(AdViewFactory.app,posId).loadFeedAd(null,this)
        return this
    }

    override fun destroy() {
        super.destroy()
        pendingShow = false
        dialog?.cancel()
        dialog = null
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun loadAD(parent: ViewGroup, immediately: Boolean) {
        super.loadAD(parent, immediately)
        // 获取用于显示对话框的 Activity
        val context = parent.context as? Activity ?: hostActivity()
        // Without an Activity nothing is shown and pendingShow stays unset, so a later load will
        // not show the dialog either.
        if (context == null){
            Logger.tag("BaiduIntersitialAd").d("no Activity attach")
            return
        }
        activity = context
        // 获取可用的广告响应
        val response = preloadedResponse ?: loadedResponse
        // A response the SDK no longer reports as available counts as not ready, so showing waits
        // on pendingShow.
        if (response != null && response.isAdAvailable(AdViewFactory.app)) {
            showDialog(response)
        } else {
            // 标记需要展示广告，等待加载
            pendingShow = true
        }
    }

    override fun onLpClosed() {
        Logger.tag(tag).d("onLpClosed")
    }

    override fun onNativeFail(code: Int, message: String?) {
        Logger.tag(tag).d("onNativeFail")
        onNoAd(code, message)
    }

    override fun onNativeLoad(responses: MutableList<NativeResponse>?) {
        Logger.tag(tag).d("onNativeLoad")
        // Only the first response in the list is used; a null or empty list is ignored.
        if(responses.isNullOrEmpty()) return
        // 保存加载的广告响应
        setLoading(false)
        val response = responses[0]
        loadedResponse = response
        // 检查图片 URL 是否有效
        val imageUrl = response.imageUrl
        if(imageUrl.isNullOrEmpty()){
            // Responses without an image URL are rejected as an unsupported format.
            errorCode(-404)
            errorMessage("广告格式不正确 , 请勿申请无图或者多图的样式")
            failCallback()()
            return
        }
        // Success is reported only after the image check, so a response with no image URL
        // reports failure alone.
        successCallback()()
        // 如果需要展示广告，则展示弹窗
        if (pendingShow) {
            // This runs only when loadAD has already been called and found nothing ready.
            showDialog(response)
        }
    }

    override fun onNoAd(code: Int, message: String?) {
        Logger.tag(tag).d("onLoadFail")
        errorCode(code)
        errorMessage(message)
        failCallback()()
    }

    override fun onVideoDownloadFailed() {
        Logger.tag(tag).d("onVideoDownloadFailed")
    }

    override fun onVideoDownloadSuccess() {
        Logger.tag(tag).d("onVideoDownloadSuccess")
    }

    private fun tryUsePreload():Boolean{
        //检查配置允许预加载
        if (AdConfigManager.checkIsPreload(posId(),position())){
            val cached = PreloadCache.getCached(cacheKey())
            // 验证缓存有效性
            if(cached is NativeResponse && cached.isAdAvailable(AdViewFactory.app)){
                preloadedResponse = cached
                // Marks the ad as ready from cache and not loading, so create can return without a
                // network request.
                state(2)
                cacheUsed(true)
                setLoading(false)
                return true
            } else {
                // 缓存不可用，上报后改为网络加载
                AdConfigManager.reportNoS(
                    posId(),
                    position(),
                    adSource(),
                    script()?.contentObj?.reportData
                )
                // After the cache miss is reported, returning false lets create go on to
                // super.create and a network load.
                fallbackToNetwork()
            }
        }
        return false
    }

    private fun showDialog(response:NativeResponse){
        // 清理之前的对话框
        dialog?.cancel()
        dialog = null
        // 创建新对话框
        val currentActivity = activity;
        // A finishing Activity cannot host a dialog, so the show is dropped without notice and
        // pendingShow is left as it was.
        if (currentActivity == null || currentActivity.isFinishing){
            return
        }
        // 初始化并显示对话框
        val dialog  = InterstitialDialog(currentActivity,response, object : InterstitialDialog.Listener {
            override fun onClose() {
                closeCallback()()
            }

            override fun onShow(adView: ViewGroup ) {
                // 添加广告视图并回调展示
                attachView(adView)
                Logger.tag("BaiduInterstitialDialog").d("main = "+(Looper.getMainLooper() == Looper.myLooper()))
                showCallback()()
            }

            override fun onClick(adView: View ) {
                clickCallback()()
            }


        })
        // 显示对话框
        dialog.show()
        // Kept so that destroy and the next showDialog can cancel it.
        this.dialog = dialog
    }
}
