/*
 * Prepares the launcher before the game starts: onCreateNew sets the privacy agreement links and
 * view, marks a user launch and sets up a loading screen with no delay. jumpToMain then starts
 * tracing and the uid, opens GameActivity and finishes itself, so the launcher does not stay on
 * the back stack.
 */
package com.melrovio.app

import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout

import com.bravavik.android.appstate.LaunchInfo
import com.bravavik.android.launcher.LoadingScreen
import com.bravavik.android.launcher.PrivacyAgreement
import com.bravavik.android.launcher.PrivacyLinks
import com.bravavik.android.log.Logger
import com.melrovio.util.ResUtils
import com.melrovio.zm.ZmManager
import com.melrovio.zm.ZmTrace
import com.melrovio.zm.ZmUid
import com.zm.sdk.launcher.componen.ZLauncherActivity

class LaunchActivity : ZLauncherActivity() {
    override fun onCreateNew(savedInstanceState: Bundle?) {
        Logger.i("onCreateNew")
        PrivacyAgreement.links = object : PrivacyLinks {
            override fun onClickPrivacyAgreement() {
                Logger.i("onClickPrivacyAgreement")
                ProtocolActivity.start(this@LaunchActivity, "https://static.example/agreements/secret_coin.html")
            }

            override fun onClickUserAgreement() {
                Logger.i("onClickUserAgreement")
                ProtocolActivity.start(this@LaunchActivity, "https://static.example/agreements/user_coin.html")
            }
        }

        // The layout and the id are resolved by name at runtime, and only the root_view
        // ConstraintLayout from the inflated tree is handed to PrivacyAgreement.
        val view = layoutInflater.inflate(
            ResUtils.getLayoutRes(baseContext, "app_protocol"), null
        ).findViewById<ConstraintLayout>(ResUtils.getIdRes(baseContext, "root_view"))
        PrivacyAgreement.enabled = true
        PrivacyAgreement.view = view

        LaunchInfo.markUserLaunch()
        ZmManager.launch()

        // 展示加载中界面
        val config = LoadingScreen.Config()
        config.text = "加载中..."
        LoadingScreen.delay = 0
        LoadingScreen.config = config
    }

    override fun jumpToMain() {
        Logger.i("jumpToMain")
        ZmTrace.onAlive()
        ZmUid.initialize()
        GameActivity.start(this)
        ZmManager.onLaunch()
        finish()
    }
}
