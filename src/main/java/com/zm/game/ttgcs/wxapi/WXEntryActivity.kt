package com.zm.game.ttgcs.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.melrovio.sdk.Wx
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/** WeChat delivers its answers here; a login answer goes to Wx.onLogin. */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent() on the newest intent after the activity is reused.
        setIntent(intent)
        handle(intent)
    }

    // An intent that WeChat did not build is not answered: close the page.
    private fun handle(intent: Intent) {
        // A null api or a false result ends the activity rather than leaving an empty page.
        if (Wx.api?.handleIntent(intent, this) != true) finish()
    }

    override fun onReq(req: BaseReq) = finish()

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) Wx.onLogin(resp)
        // Every response closes the page; only login answers are passed on.
        finish()
    }
}
