/*
 * Opens GameActivity on any broadcast. FLAG_ACTIVITY_NEW_TASK is needed because a receiver's
 * context is not an Activity, and a null context does nothing.
 */
package com.melrovio.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.bravavik.android.log.Logger

class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.i("onReceive")
        if (context != null) {
            val intent = Intent(context, GameActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

}
