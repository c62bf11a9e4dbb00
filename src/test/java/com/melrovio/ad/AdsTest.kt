/*
 * Checks, through Jsb calls from the game side, that each of the five ad kinds emits its event
 * sequence to the game, that showing and hiding toggle the banner container, and that an ad hidden
 * before it arrives never opens a dialog. Also checks that preloading serves the next show at once
 * and that AdManager keeps its timestamps across a second initialize. adEvents turns the recorded
 * game scripts into short strings for comparison.
 */
package com.melrovio.ad

import android.view.View
import com.melrovio.game.Jsb
import com.melrovio.test.Game
import com.zm.game.ttgcs.R
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The ad events the game got, as "kind type payload"; a layout with a size reads "kind 3 hw". */
internal fun adEvents() = Game.scripts().mapNotNull { Regex("'ad:(\\w+)', JSON.parse\\('(.*)'\\)").find(it) }.map {
    // The regex pulls the kind and the JSON from each 'ad:kind' emit script. For example, a type 3
    // payload with width 2 and height 3 gives "banner 3 hw". A zero-area size gives 0, and a
    // missing payload gives "", which trim removes.
    val o = JSONObject(it.groupValues[2]); val p = o.opt("payload")
    "${it.groupValues[1]} ${o["type"]} ${if (p is JSONObject) if (p.getDouble("height") * p.getDouble("width") > 0) "hw" else 0 else p ?: ""}".trim()
}

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Test
    fun gameGetsTheEventsOfFiveKinds() {
        val game = Game.start()
        // The banner container's visibility shows whether the banner is on screen.
        val banner = game.findViewById<View>(R.id.bannerContainerAd)
        Jsb.bannerAdShow("b8"); Game.idle()
        Jsb.bannerAdHide(); Game.idle()
        val hidden = banner.visibility
        Jsb.bannerAdShow("b8"); Game.idle()
        // Hiding sets the banner container to GONE, and showing it again makes it VISIBLE.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(hidden, banner.visibility))
        Jsb.dialogAdShow("d8"); Game.idle()
        Jsb.dialogAdHide(); Jsb.interstitialAdShow("i8"); Game.idle()
        Jsb.interstitialAdHide(); Jsb.rewardAdShow("r8"); Game.idle()
        // Dismissing the reward dialog after playback is expected to give "reward 11" then "reward
        // 4".
        ShadowDialog.getLatestDialog().dismiss(); Game.idle() // watched to the end, then closed
        // A reward hidden before idling ends as "reward -1 500004". A splash with an empty id ends
        // as "splash -1 -404".
        Jsb.rewardAdShow("r8"); Jsb.rewardAdHide(); Jsb.splashAdShow(""); Game.idle()
        assertEquals(("banner 1,banner 2,banner 3 hw,banner 4,banner 1,banner 2,banner 3 hw," +
            "dialogue 1,dialogue 2,dialogue 3 hw,dialogue 4,interstitial 1,interstitial 2,interstitial 3 hw,interstitial 4," +
            "reward 1,reward 2,reward 3 hw,reward 11,reward 4,reward -1 500004,splash -1 -404").split(","), adEvents())
    }

    @Test
    fun adHiddenBeforeItArrivesNeverOpens() {
        Game.start()
        // Each hide comes before the ad can arrive, so both report -1 500004 and no dialog is ever
        // shown.
        Jsb.interstitialAdShow("i9"); Jsb.interstitialAdHide()
        Jsb.rewardAdShow("r9"); Jsb.rewardAdHide(); Game.idle()
        assertEquals(listOf("interstitial -1 500004", "reward -1 500004"), adEvents())
        assertEquals(emptyList<Any>(), ShadowDialog.getShownDialogs())
    }

    @Test
    fun preloadServesNextShowAndTimesOutliveRestart() {
        Game.start()
        // The first show loads normally and is hidden before adPreload fills the cache.
        Jsb.interstitialAdShow("i8p"); Game.idle(); Jsb.interstitialAdHide()
        Jsb.adPreload(); Game.idle()
        // No idle follows this show, so loaded being true means the ad came from the preload
        // cache.
        Jsb.interstitialAdShow("i8p")
        assertTrue(AdManager.interstitial.ad!!.loaded) // taken from the preload cache at once
        Jsb.rewardAdShow("r8p"); Game.idle()
        val times = { listOf(AdManager.registerTimestamp, AdManager.reward.registerTimestamp, AdManager.reward.playTimestamp) }
        val before = times()
        // A repeated initialize must leave all three timestamps and the played flag unchanged.
        AdManager.initialize() // as the next start of the app does
        assertEquals(before, times())
        assertTrue(AdManager.played && before.all { it > 0 })
    }
}
