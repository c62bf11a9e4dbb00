/*
 * Shows a dialog near the top-left of the screen that ignores touch and focus. onCreate() inflates
 * the layout, positions the window, then fills the title with a fixed HTML string. No timer
 * dismisses it here.
 */
package com.melrovio.app

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.cp.sdk.common.gui.ResHelper
import com.zm.game.ttgcs.R

class AdTipLeftTopDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private lateinit var mLeftTopTitle: TextView
    private var tipText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewAttr()
        this.mLeftTopTitle = findViewById<TextView>(R.id.leftTopTipTitle)
        showLeftTopTipTitle()
    }

    fun setType(tipText: String?): AdTipLeftTopDialog {
        this.tipText = tipText

        return this
    }

    private fun showLeftTopTipTitle() {
        this.mLeftTopTitle.text = HtmlCompat.fromHtml("观看完整视频即可<font color='#f9d995'>获得奖励</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    @SuppressLint("RtlHardcoded")
    fun initViewAttr() {
        setContentView(R.layout.ad_tips_dialog_top_left) // 调整内容
        setCanceledOnTouchOutside(false) // 触摸区域外，不销毁
        setCancelable(false)
        val window = window // setting window properties of dialog
        val attrs = window.attributes
        // Not focusable and not touchable, so input passes to the window beneath.
        attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        attrs.x = 0
        // Offset down by one twelfth of the screen height, flush with the left edge: a 2400 px
        // screen puts it 200 px from the top.
        attrs.y = (ResHelper.getScreenHeight(context) / 12)
        attrs.gravity = Gravity.LEFT or Gravity.TOP
        window.attributes = attrs
    }
}
