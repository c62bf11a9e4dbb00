package com.bravavik.android.launcher

import android.view.View
import androidx.core.content.edit
import com.bravavik.android.app.sharedPreferences
import com.zm.game.ttgcs.R

/**
 * The launcher's privacy agreement: [links] (the links' callbacks), [enabled], [view]. The
 * agreement, once given, is kept in preferences.
 */
object PrivacyAgreement {
    var links: PrivacyLinks? = null

    var enabled = false

    var view: View? = null

    val agreed: Boolean
        get() = sharedPreferences().getBoolean("privacy:agreed", false)

    /**
     * Binds [view]: its links call the callback, agree keeps the agreement and
     * runs [onAgree], disagree runs [onDisagree].
     */
    fun bind(onAgree: () -> Unit, onDisagree: () -> Unit): View {
        // view must be set before bind is called, or this throws.
        val view = view!!
        // While links is null, the two link buttons do nothing.
        view.findViewById<View>(R.id.protocol_privacy).setOnClickListener { links?.onClickPrivacyAgreement() }
        view.findViewById<View>(R.id.protocol_user).setOnClickListener { links?.onClickUserAgreement() }
        view.findViewById<View>(R.id.protocol_agree).setOnClickListener {
            // Saved before onAgree runs, so agreed is already true inside it.
            sharedPreferences().edit { putBoolean("privacy:agreed", true) }
            onAgree()
        }
        // Disagreeing stores nothing, so agreed stays false.
        view.findViewById<View>(R.id.protocol_disagree).setOnClickListener { onDisagree() }
        return view
    }
}
