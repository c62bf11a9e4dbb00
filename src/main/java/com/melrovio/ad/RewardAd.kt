/*
 * Records when a reward ad was first and last shown, keeps both times in shared preferences, and
 * starts reward ads inside a host view. initialize() reloads the stored times. load() must run
 * before show(), because show() reads the lateinit view. show() marks the first showing once,
 * stamps the play time, builds the ad, drops the reference when the ad clears and passes the ad to
 * ZmAd.ad.
 */
package com.melrovio.ad

import android.view.ViewGroup
import androidx.core.content.edit
import com.bravavik.android.common.Preferences
import com.bravavik.android.appstate.RegisterTimestamp
import com.bravavik.android.log.Logger
import com.melrovio.zm.ZmAd

class RewardAd {
    /**
     * -1 means not yet registered; each assignment is written to preferences before the field
     * changes.
     */
    var registerTimestamp = -1L
        set(value) {
            Preferences.sharedPreferences().edit {
                putLong("rewardad:registertimestamp", value)
            }
            field = value
        }
    var playTimestamp = -1L
        set(value) {
            Preferences.sharedPreferences().edit {
                putLong("rewardad:playtimestamp", value)
            }
            field = value
        }

    val registered: Boolean
        get() = registerTimestamp >= 0L
    /**
     * Frozen once registered: registered at 5000 with RegisterTimestamp 2000 gives 3000; before
     * that it grows with the clock.
     */
    val registerInterval: Long
        get() = (if (registered) registerTimestamp
        else System.currentTimeMillis()) - RegisterTimestamp.getRegisterTimestamp()

    val played: Boolean
        get() = playTimestamp >= 0L

    val playInterval: Long
        get() = System.currentTimeMillis() - playTimestamp

    private fun play() {
        Logger.i("play - ${System.currentTimeMillis()}")
        playTimestamp = System.currentTimeMillis()
    }

    private fun register() {
        // Keeps only the first showing.
        if (registered) return
        Logger.i("register - ${System.currentTimeMillis()}")
        registerTimestamp = System.currentTimeMillis()
    }

    lateinit var view: ViewGroup
    var ad: Ad? = null

    fun initialize() {
        Logger.i("initialize")

        playTimestamp = Preferences.sharedPreferences().getLong("rewardad:playtimestamp", -1L)
        registerTimestamp = Preferences.sharedPreferences().getLong("rewardad:registertimestamp", -1L)

        Logger.i("initialize - playTimestamp(${this.playTimestamp})")
        Logger.i("initialize - registerTimestamp(${this.registerTimestamp})")
    }

    fun hide() {
        ad?.cancel()
    }

    fun load(view: ViewGroup) {
        Logger.i("load")
        this.view = view
    }

    fun show(position: String) {
        register()
        play()
        ad = Ad.reward(position, view)
        ad?.onClear { ad = null }
        ZmAd.ad(ad!!)
    }
}
