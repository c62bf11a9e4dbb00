/*
 * Shows a full-width, centred modal dialog with confirm and cancel buttons and reports the choice
 * through a callback. The companion show builds it with the protocol_dialogue style, stores the
 * callback, then shows it, while onCreate wires the buttons. Neither button dismisses the dialog,
 * so the callback must do that.
 */
package com.melrovio.app

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.zm.game.ttgcs.R

class ProtocolAlertDialogue(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * Called with this dialog and true for confirm or false for cancel; it is read at click time,
     * and when null a click does nothing.
     */
    var callback: ((ProtocolAlertDialogue, Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.protocol_alert_dialogue)
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)
        this.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        this.window?.setGravity(Gravity.CENTER)
        this.findViewById<View>(R.id.confirm).setOnClickListener {
            this.callback?.invoke(this, true)
        }
        this.findViewById<View>(R.id.cancel).setOnClickListener {
            this.callback?.invoke(this, false)
        }
    }

    companion object {

        fun show(context: Context, callback: ((ProtocolAlertDialogue, Boolean) -> Unit)?): ProtocolAlertDialogue {
            val dialogue = ProtocolAlertDialogue(context, R.style.protocol_dialogue)
            dialogue.callback = callback
            dialogue.show()
            return dialogue

        }
    }
}
