// Stand-in for the launcher SDK's launch activity (outside code): after onCreateNew it shows the
// privacy view (w5.e) until agreed, then the loading screen (w5.c), then calls jumpToMain().
package com.zm.sdk.launcher.componen

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.bravavik.android.w5.c
import com.bravavik.android.w5.e
import com.zm.sdk.launcher.infomation.InformationCenter

abstract class ZLauncherActivity : AppCompatActivity() {
    abstract fun onCreateNew(savedInstanceState: Bundle?)

    abstract fun jumpToMain()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateNew(savedInstanceState)
        if (e.a.enabled && !e.a.agreed) setContentView(e.a.bind(::load, ::finish)) else load()
    }

    private fun load() {
        setContentView(c.a.view(this))
        Handler(Looper.getMainLooper()).postDelayed({ jumpToMain() }, c.a.delay)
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
