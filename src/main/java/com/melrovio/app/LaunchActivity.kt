package com.melrovio.app

import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout

import com.bravavik.android.appstate.LaunchInfo
import com.bravavik.android.w5.c
import com.bravavik.android.w5.e
import com.bravavik.android.z5.b
import com.bravavik.android.log.Logger
import com.melrovio.util.ResUtils
import com.melrovio.zm.ZmManager
import com.melrovio.zm.ZmTrace
import com.melrovio.zm.ZmUid
import com.zm.sdk.launcher.componen.ZLauncherActivity

class LaunchActivity : ZLauncherActivity() {
    /**
     * Sets up the privacy dialog callbacks and view, starts the Zm manager, then shows a loading
     * screen.
     */
    override fun onCreateNew(savedInstanceState: Bundle?) {
        Logger.i("onCreateNew")
        e.a.b(object : b {
            override fun d() {
                Logger.i("onClickPrivacyAgreement")
                ProtocolActivity.start(this@LaunchActivity, "https://static.example/agreements/secret_coin.html")
            }

            override fun e() {
                Logger.i("onClickUserAgreement")
                ProtocolActivity.start(this@LaunchActivity, "https://static.example/agreements/user_coin.html")
            }
        })

        val view = layoutInflater.inflate(
            ResUtils.getLayoutRes(baseContext, "app_protocol"), null
        ).findViewById<ConstraintLayout>(ResUtils.getIdRes(baseContext, "root_view"))
        e.a.c(true)
        e.a.d(view)

        LaunchInfo.markUserLaunch()
        ZmManager.launch()

        // 展示加载中界面
        val config = c.a_2()
        // Loading text shown on the launcher screen.
        config.f("加载中...")
        c.a.a(0)
        c.a.b(config)
    }

    override fun jumpToMain() {
        Logger.i("jumpToMain")
        ZmTrace.onAlive()
        ZmUid.initialize()
        GameActivity.start(this)
        // Launch is reported after GameActivity starts; finish removes this launcher from the back
        // stack.
        ZmManager.onLaunch()
        finish()
    }
}
