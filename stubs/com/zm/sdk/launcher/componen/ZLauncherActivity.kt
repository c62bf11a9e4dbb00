// Stand-in for the launcher SDK's launch activity (outside code): after onCreateNew it shows the
// privacy view (PrivacyAgreement) until agreed, then the loading screen (LoadingScreen), then calls jumpToMain().
package com.zm.sdk.launcher.componen

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.bravavik.android.launcher.LoadingScreen
import com.bravavik.android.launcher.PrivacyAgreement
import com.zm.sdk.launcher.infomation.InformationCenter

abstract class ZLauncherActivity : AppCompatActivity() {
    abstract fun onCreateNew(savedInstanceState: Bundle?)

    abstract fun jumpToMain()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateNew(savedInstanceState)
        if (PrivacyAgreement.enabled && !PrivacyAgreement.agreed) setContentView(PrivacyAgreement.bind(::load, ::finish)) else load()
    }

    private fun load() {
        setContentView(LoadingScreen.view(this))
        Handler(Looper.getMainLooper()).postDelayed({ jumpToMain() }, LoadingScreen.delay)
    }

    override fun onResume() {
        super.onResume()
        InformationCenter.launcherActive = true
    }

    override fun onPause() {
        super.onPause()
        InformationCenter.launcherActive = false
    }
}
