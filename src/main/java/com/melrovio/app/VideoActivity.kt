/*
 * Shows a titled WebView page passed in through intent extras. start packs title and url into the
 * Intent, and onCreate reads them back, puts the title in the toolbar text and loads the url.
 * Later navigations go through VideoWebViewClient. Toolbar navigation, the back button and any key
 * press all finish the activity.
 */
package com.melrovio.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.zm.game.ttgcs.R

class VideoActivity : AppCompatActivity() {

    lateinit var url: String
    lateinit var content: WebView
    lateinit var toolbar: Toolbar
    lateinit var titleText: TextView

    private fun onNavigateBack(activity: VideoActivity, view: View) {
        activity.finish()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_activity)
        setTitle(intent.getStringExtra("title"))
        this.titleText = findViewById(R.id.name_toolbar)
        titleText.text = this.title
        // Throws if the url extra is missing, so launch through start, which always sets it.
        this.url = intent.getStringExtra("url")!!
        this.content = findViewById(magicx.ad.R.id.content)
        content.loadUrl(url)
        this.content.webViewClient = VideoWebViewClient()
        this.toolbar = findViewById(magicx.ad.R.id.toolbar)
        this.toolbar.setNavigationOnClickListener {
            onNavigateBack(this, it)
        }
    }

    /**
     * Returns true for every key code, so no key reaches the default handling after finishing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        finish()
        return true
    }

    companion object {
        fun start(activity: Activity, title: String, url: String) {
            val intent = Intent(activity, VideoActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            activity.startActivity(intent)
        }
    }
}
