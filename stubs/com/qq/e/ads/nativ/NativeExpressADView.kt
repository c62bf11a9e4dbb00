// Stand-in for the GDT (Tencent ads) SDK's template ad view (outside code): a plain placeholder with a close button; render, exposure (on attach), click and close come to the listener on the main thread.
package com.qq.e.ads.nativ

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

class NativeExpressADView(
    context: Context, size: ADSize, posId: String, private val listener: NativeExpressAD.NativeExpressADListener
) : FrameLayout(context) {
    private val main = Handler(Looper.getMainLooper())

    init {
        layoutParams = ViewGroup.LayoutParams(size.width, size.height)
        addView(TextView(context).apply {
            text = "GDT $posId"
            setOnClickListener { listener.onADClicked(this@NativeExpressADView) }
        }, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(TextView(context).apply {
            text = "×"
            setOnClickListener { listener.onADClosed(this@NativeExpressADView) }
        }, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END))
    }

    fun render() {
        main.post { listener.onRenderSuccess(this) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        main.post { listener.onADExposure(this) }
    }
}
