/*
 * Shows a centered dialog that ignores touch and focus, displays HTML text and closes itself after
 * a delay. setType() must be called before the dialog is created, since onCreate() inflates the
 * layout, reads tipText and starts the timer.
 */
package com.melrovio.app

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.zm.game.ttgcs.R

class AdTipCenterDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    lateinit var mCenterTitle: TextView
    private var tipText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before findViewById, otherwise the lookup finds no title view.
        initViewAttr()

        this.mCenterTitle = findViewById(R.id.centerTipTitle)

        showCenterTipTitle()
    }

    private fun showCenterTipTitle() {
        // A null tipText leaves the title empty.
        this.mCenterTitle.text = this.tipText?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }

        dismissAfterDelay()
    }

    public fun setType(tipText: String?): AdTipCenterDialog {
        this.tipText = tipText

        return this
    }

    // Dismisses the dialog after about three seconds
    fun dismissAfterDelay() {
        // Sleeps on its own thread for 100 steps of 30 ms and then calls dismiss() from that
        // thread.
        object : Thread() {
            override fun run() {
                super.run()
                var i = 0
                while (i < 100) {
                    i++
                    sleep(30)
                }
                dismiss()
            }
        }.start()
    }

    fun initViewAttr() {
        setContentView(R.layout.ad_tips_dialog_center)// 调整内容
        setCanceledOnTouchOutside(false)// 触摸区域外，不销毁
        setCancelable(false)
        val window = window // setting window properties of dialog
        val attrs = window.attributes
        attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        window.attributes = attrs
    }

}
