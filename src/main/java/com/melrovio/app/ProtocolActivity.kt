/*
 * Shows an agreement page. start puts the url into the "url" extra, and onCreate loads it into the
 * WebView with ProtocolWebClient. The toolbar's navigation button, back and any key press all
 * finish the activity.
 */
package com.melrovio.app

import com.gyf.immersionbar.ImmersionBar
import com.zm.game.ttgcs.R

class ProtocolActivity : androidx.appcompat.app.AppCompatActivity() {
    lateinit var url: String

    lateinit var content: android.webkit.WebView

    lateinit var toolbar: androidx.appcompat.widget.Toolbar

    companion object ProtocolActivityStarter {
        fun start(activity: android.app.Activity, url: String) {
            val intent = android.content.Intent(activity, ProtocolActivity::class.java)
            intent.putExtra("url", url)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protocol_activity)

        // Throws if the "url" extra is missing, so the activity should be opened only through
        // start.
        url = intent.getStringExtra("url")!!

        content = findViewById(magicx.ad.R.id.content)
        content.loadUrl(url)
        content.setWebViewClient(ProtocolWebClient())

        toolbar = findViewById(magicx.ad.R.id.toolbar)

        toolbar.setNavigationOnClickListener {
            onNavigationClick(this, it)
        }
        ImmersionBar.with(this, false).init()
    }

    private fun onNavigationClick(activity: ProtocolActivity, view: android.view.View) {
        activity.finish()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent?): Boolean {
        // Every key, not only back, closes the page and is reported as handled.
        finish()
        return true
    }


}
