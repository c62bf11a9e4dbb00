/*
 * Shows a splash ad inside a fragment placed in the splash container of the current activity. On
 * view creation it takes AdManager.splash.ad and removes itself at once if that ad is already
 * cleared. Otherwise it binds the ad to its container view, starts the progress bar and hands the
 * ad to ZmAd.splash, and clearing the ad later forgets it and removes the fragment.
 * attachToActivity needs AdManager.splash.ad set, since onViewCreated asserts it non-null.
 */
package com.melrovio.app

import ad.view.ks.KsSplashHelper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.bravavik.android.activity.CurrentActivity
import com.bravavik.android.log.Logger
import com.melrovio.ad.AdManager
import com.melrovio.zm.ZmAd
import com.zm.game.ttgcs.R

class SplashAdFragment : Fragment() {

    var progressBar: ProgressBar? = null
    var progress = 0

    fun removeFragment() {
        Logger.i("hide")
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    fun startProgressThread() {
        Logger.i("progressRun")
        object : Thread() {
            override fun run() {
                super.run()
                // Fills 0 to 199 at 50 ms a step, about 10 seconds; progress is never reset, so a
                // second run resumes where it stopped.
                while (progress < 200) {
                    progressBar?.progress = progress++
                    sleep(50)
                }
            }
        }.start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.i("onCreateView")
        return inflater.inflate(R.layout.splash_ad_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.i("onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        val ad = AdManager.splash.ad!!
        if (ad.cleared) {
            removeFragment()
            return
        }
        this.progressBar = view.findViewById(R.id.loadProgress)
        ad.view = view.findViewById(magicx.ad.R.id.container) as ViewGroup
        KsSplashHelper.wrapper(ad.view!!, childFragmentManager)
        ad.onClear {
            AdManager.splash.ad = null
            removeFragment()
        }
        startProgressThread()
        ZmAd.splash(AdManager.splash.ad!!)
    }

    companion object SplashAdLauncher {

        fun attachToActivity() {
            CurrentActivity.get().supportFragmentManager.beginTransaction().add(AdManager.splash.container.id, SplashAdFragment()).commit()
        }
    }
}
