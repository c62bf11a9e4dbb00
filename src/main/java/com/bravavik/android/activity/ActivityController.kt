package com.bravavik.android.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent

object ActivityController {
    /** Brings [activity] to the front of its task. */
    fun open(activity: Activity) =
        activity.startActivity(Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))

    /** Shows a dialogue with [title] and [content]; [type] is its theme (0 for the default). */
    fun showDialog(activity: Activity, type: Int, title: String?, content: String?) {
        // OK has no listener of its own, so pressing it only dismisses the dialogue.
        AlertDialog.Builder(activity, type).setTitle(title).setMessage(content)
            .setPositiveButton(android.R.string.ok, null).show()
    }
}
