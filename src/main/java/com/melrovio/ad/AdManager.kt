/*
 * Owns one object for each ad kind, forwards load, show and hide calls to them, and keeps two
 * persisted timestamps. Every show call first records the first-ever show time (register) and the
 * latest show time (play), then delegates. initialize must run before the timestamp properties are
 * read, since it replaces the in-memory defaults with stored values and also initializes each ad
 * object and Realization.
 */
package com.melrovio.ad

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.edit
import com.bravavik.android.app.AppState
import com.bravavik.android.app.sharedPreferences
import com.bravavik.android.log.Logger
import com.melrovio.zm.ZmAd

@SuppressLint("StaticFieldLeak")
@Suppress("MemberVisibilityCanPrivate")
object AdManager {
    val dialogue = DialogueAd()
    val interstitial = InterstitialAd()
    val reward = RewardAd()
    val splash = SplashAd()
    val banner = BannerAd()

    /**
     * The setter writes to shared preferences before updating the field, so every assignment,
     * including the reload in initialize, is persisted; -1 means no show yet.
     */
    private var playTimestamp = 0L
        set(value) {
            sharedPreferences().edit {
                putLong("ad:playtimestamp", value)
            }
            field = value
        }

    var registerTimestamp = -1L
        set(value) {
            sharedPreferences().edit {
                putLong("ad:registertimestamp", value)
            }
            field = value
        }

    fun initialize() {
        Logger.i("initialize")
        dialogue.initialize()
        interstitial.initialize()
        reward.initialize()
        splash.initialize()
        banner.initialize()

        playTimestamp = sharedPreferences().getLong("ad:playtimestamp", -1)
        Logger.i("initialize - playTimestamp(${playTimestamp})")

        registerTimestamp = sharedPreferences().getLong("ad:registertimestamp", -1)
        Logger.i("initialize - registerTimestamp(${registerTimestamp})")
        Realization.initialize()
    }

    fun preload() {
        Logger.i("preload")
        ZmAd.preload()
    }

    val played: Boolean
        get() = playTimestamp >= 0

    /**
     * Milliseconds since the last show: a show at 10000 read at 25000 gives 15000.
     */
    val playInterval: Long
        get() = System.currentTimeMillis() - playTimestamp

    val registered: Boolean
        get() = registerTimestamp >= 0

    /**
     * Once registered, this is the fixed gap between the app's own register time and the first ad
     * show, so 1000 and 6000 give 5000; before that it grows with the current time.
     */
    val registerInterval: Long
        get() = (if (registered) registerTimestamp else System.currentTimeMillis()) - AppState.instance.registerTimestamp

    private fun register() {
        // The guard keeps the first show time, so later shows leave registerTimestamp unchanged.
        if (registered)
            return

        Logger.i("register - ${System.currentTimeMillis()}")
        registerTimestamp = System.currentTimeMillis()
    }

    private fun play() {
        Logger.i("play - ${System.currentTimeMillis()}")
        playTimestamp = System.currentTimeMillis()
    }

    fun loadBanner(container: RelativeLayout, view: ViewGroup) {
        banner.load(container, view)
    }

    fun showBanner(position: String) {
        register()
        play()
        banner.show(position)
    }

    /**
     * Hide calls only delegate and change neither timestamp.
     */
    fun hideBanner() {
        banner.hide()
    }

    fun loadDialogue(container: RelativeLayout, view: ViewGroup) {
        dialogue.load(container, view)
    }

    fun showDialogue(position: String) {
        register()
        play()
        dialogue.show(position)
    }

    fun hideDialogue() {
        dialogue.hide()
    }

    fun loadInterstitial(view: ViewGroup) {
        interstitial.load(view)
    }

    fun showInterstitial(position: String) {
        register()
        play()
        interstitial.show(position)
    }

    fun hideInterstitial() {
        interstitial.hide()
    }

    fun loadReward(view: ViewGroup) {
        reward.load(view)
    }

    fun showReward(position: String) {
        register()
        play()
        reward.show(position)
    }

    fun hideReward() {
        reward.hide()
    }

    fun loadSplash(container: ViewGroup) {
        splash.load(container)
    }

    fun showSplash(position: String) {
        register()
        play()
        splash.show(position)
    }

    fun hideSplash() {
        splash.hide()
    }
}
