// Stand-in for the magicx ad framework's interstitial dialog (outside code): shows a Baidu feed ad as a plain placeholder with a close button.
package magicx.ad.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.mobads.sdk.api.NativeResponse

class InterstitialDialog(activity: Activity, response: NativeResponse, listener: Listener) : Dialog(activity) {
    interface Listener {
        fun onClose()
        fun onShow(adView: ViewGroup)
        fun onClick(adView: View)
    }

    init {
        val root = FrameLayout(activity)
        root.addView(TextView(activity).apply {
            text = response.imageUrl
            setOnClickListener { listener.onClick(it) }
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(TextView(activity).apply {
            text = "×"
            setOnClickListener { dismiss() }
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END))
        setContentView(root)
        setOnShowListener { listener.onShow(root) }
        setOnDismissListener { listener.onClose() }
    }
}
