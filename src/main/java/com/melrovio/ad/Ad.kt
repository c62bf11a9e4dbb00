/*
 * Models one ad placement's lifecycle and reports each step to the game as a JSON event named
 * after its AdType. Callers set callbacks, then drive load, show and reward, and finish with hide,
 * error or cancel. Each step checks cleared, sets a flag, emits {type, payload}, runs its callback
 * and may change container or view visibility. hide and error end in clear, which hides views,
 * drops references and sets cleared; after that every action only logs a warning.
 */
package com.melrovio.ad

import android.view.View
import android.view.ViewGroup
import com.bravavik.android.log.Logger
import com.bravavik.android.view.remove
import com.melrovio.game.GameEvent
import org.json.JSONException
import org.json.JSONObject

@Suppress("MemberVisibilityCanPrivate")
class Ad(val type: AdType, val position: String, var container: ViewGroup?, var view: ViewGroup?) {
    init {
        Logger.i("play")
    }

    companion object {
        fun splash(position: String, view: ViewGroup?): Ad {
            return Ad(AdType.SPLASH, position, null, view)
        }

        fun splash(position: String): Ad {
            return splash(position, null)
        }

        fun interstitial(position: String, view: ViewGroup?): Ad {
            return Ad(AdType.INTERSTITIAL, position, null, view)
        }

        fun reward(position: String, view: ViewGroup?): Ad {
            return Ad(AdType.REWARD, position, null, view)
        }

        /**
         * Banner and dialogue ads own a container, so these factories make load show it and clear
         * hide it; the other kinds get no container and leave both flags false.
         */
        fun banner(position: String, container: ViewGroup?, view: ViewGroup?): Ad {
            val ad = Ad(AdType.BANNER, position, container, view)
            ad.showContainerOnLoad = true
            ad.hideContainerOnClear = true
            return ad
        }

        fun dialogue(position: String, container: ViewGroup?, view: ViewGroup?): Ad {
            val ad = Ad(AdType.DIALOGUE, position, container, view)
            ad.showContainerOnLoad = true
            ad.hideContainerOnClear = true
            return ad
        }
    }

    /**
     * Nothing in this class sets these back to false, so once cleared an Ad stays cleared and
     * cannot be reused.
     */
    var loaded = false
    var showed = false
    var rewarded = false
    var cleared = false

    /**
     * All visibility options start false; the banner and dialogue factories set only
     * showContainerOnLoad and hideContainerOnClear.
     */
    var showViewOnLoad = false
    var hideViewOnClear = false
    var removeViewOnClear = false

    var showContainerOnLoad = false
    var showContainerOnShow = false
    var hideContainerOnClear = false

    private var loadCallback : (() -> Unit)? = null
    private var showCallback : (() -> Unit)? = null
    private var hideCallback : (() -> Unit)? = null
    private var errorCallback : (() -> Unit)? = null
    private var cancelCallback : (() -> Unit)? = null
    private var rewardCallback : (() -> Unit)? = null
    private var clearCallback : (() -> Unit)? = null

    override fun toString(): String {
        return "Ad(${position})"
    }

    /**
     * Every event passes through here: it is dropped once cleared, otherwise sent to GameEvent
     * under the name from the AdType field.
     */
    fun emit(payload: JSONObject) {
        if (cleared)
            return
        GameEvent.emit(type.toEvent(), payload)
    }

    fun layout(height: Float, width: Float) {
        if (cleared)
            return

        try {
            val payload = JSONObject()
            payload.put("height", height)
            payload.put("width", width)
            // Goes through emit(Int, JSONObject), so the event becomes {type: LAYOUT, payload:
            // {height, width}}.
            emit(AdEvent.LAYOUT, payload)
        } catch (e : JSONException) {
            e.printStackTrace()
        }
    }

    fun isDialogue(): Boolean {
        return type == AdType.DIALOGUE
    }

    fun isInterstitial(): Boolean {
        return type == AdType.INTERSTITIAL
    }

    fun isReward(): Boolean {
        return type == AdType.REWARD
    }

    fun isSplash(): Boolean {
        return type == AdType.SPLASH
    }

    /**
     * The parameter type shadows the AdType field: it is the AdEvent code written into the
     * payload, while emit(payload) still uses the field for the event name.
     */
    fun emit(type: Int) {
        try {
            val payload = JSONObject()
            payload.put("type", type)
            emit(payload)
        } catch (e : JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The other overloads differ only in the payload value; none checks cleared itself, relying on
     * emit(payload).
     */
    fun emit(type: Int, payload: String) {
        try {
            val doc = JSONObject()
            doc.put("type", type)
            doc.put("payload", payload)
            emit(doc)
        } catch (e : JSONException) {
            e.printStackTrace()
        }
    }

    fun emit(type: Int, payload: Int) {
        try {
            val doc = JSONObject()
            doc.put("type", type)
            doc.put("payload", payload)
            emit(doc)
        } catch (e : JSONException) {
            e.printStackTrace()
        }
    }

    fun emit(type: Int, payload: Float) {
        try {
            val doc = JSONObject()
            doc.put("type", type)
            doc.put("payload", payload)
            emit(doc)
        } catch (e : JSONException) {
            e.printStackTrace()
        }
    }

    fun emit(type: Int, payload: JSONObject) {
        try {
            val doc = JSONObject()
            doc.put("type", type)
            doc.put("payload", payload)
            emit(doc)
        } catch (e : JSONException) {
            e.printStackTrace()
        }
    }

    /* callbacks */

    fun onLoad(callback: () -> Unit) {
        loadCallback = callback
    }

    fun onShow(callback: () -> Unit) {
        showCallback = callback
    }

    fun onHide(callback: () -> Unit) {
        hideCallback = callback
    }

    fun onError(callback: () -> Unit) {
        errorCallback = callback
    }

    fun onCancel(callback: () -> Unit) {
        cancelCallback = callback
    }

    fun onReward(callback: () -> Unit) {
        rewardCallback = callback
    }

    fun onClear(callback: () -> Unit) {
        clearCallback = callback
    }

    /* state action */

    fun load() {
        // Every state action starts with this guard, so calls that arrive after clear are logged
        // and ignored.
        if (cleared) {
            Logger.w("load")
            return
        }

        Logger.i("load")
        loaded = true
        // The event and callback run before the visibility changes below, so the callback still
        // sees the container and view as they were.
        emit(AdEvent.LOAD)
        loadCallback?.invoke()

        if (showContainerOnLoad)
            container?.visibility = View.VISIBLE

        if (showViewOnLoad)
            view?.visibility = View.VISIBLE
    }

    fun show(ecpm: String = "") {
        if (cleared) {
            Logger.w("show")
            return
        }

        Logger.i("show - $ecpm")
        showed = true
        emit(AdEvent.SHOW, ecpm)
        showCallback?.invoke()

        if (showContainerOnShow)
            container?.visibility = View.VISIBLE
    }

    fun hide() {
        if (cleared) {
            Logger.w("hide")
            return
        }

        Logger.i("hide")
        emit(AdEvent.HIDE)
        hideCallback?.invoke()
        // Because hide ends in clear, hideCallback runs before clearCallback and the Ad cannot be
        // shown again.
        clear()
    }

    fun error(code: Int) {
        if (cleared) {
            Logger.w("error")
            return
        }

        Logger.e("error")
        emit(AdEvent.ERROR, code)
        errorCallback?.invoke()
        clear()
    }

    fun cancel() {
        if (cleared) {
            Logger.w("cancel")
            return
        }

        Logger.i("cancel")
        cancelCallback?.invoke()
        // a cancel before the ad was shown is reported as an error
        if (showed) {
            // Either branch ends in clear, so cancelCallback runs first, then the hide or error
            // callback, then clearCallback.
            hide()
        } else {
            error(500004)
        }
    }

    fun reward() {
        if (cleared) {
            Logger.w("reward")
            return
        }

        Logger.i("reward")
        // reward leaves the Ad open; only hide, error, cancel or a direct clear end it.
        rewarded = true
        emit(AdEvent.REWARD)
        rewardCallback?.invoke()
    }

    fun clear() {
        // clear has no cleared guard; it runs the callback and clearView while container and view
        // are still set, since nulling them first would leave nothing to hide. A second call finds
        // them null and only sets cleared again.
        clearCallback?.invoke()
        clearView()

        container = null
        view = null
        loadCallback = null
        showCallback = null
        hideCallback = null
        rewardCallback = null
        clearCallback = null

        cleared = true
    }

    fun clearView() {
        // The options act independently; with both view options set, the view is hidden and then
        // passed to remove().
        if (hideContainerOnClear)
            container?.visibility = View.GONE

        if (hideViewOnClear)
            view?.visibility = View.GONE

        if (removeViewOnClear)
            view?.remove()
    }
}
