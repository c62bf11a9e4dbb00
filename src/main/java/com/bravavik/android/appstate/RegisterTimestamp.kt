/*
 * Keeps a first-seen timestamp in shared preferences and mirrors it in memory, where -1 means
 * unset.
 */
package com.bravavik.android.appstate

import androidx.core.content.edit
import com.bravavik.android.log.Logger

object RegisterTimestamp {
    private var registerTimestamp: Long = -1

    fun getElapsedSinceRegister() = System.currentTimeMillis() - registerTimestamp
    fun getRegisterTimestamp(): Long = registerTimestamp
    fun isRegistered(): Boolean = registerTimestamp >= 0

    fun initialize() {
        setRegisterTimestamp(sharedPreferences().getLong("device:registertimestamp", -1L))

        // On a first run the stored value is -1, so the current time is saved. On later runs the
        // stored time is kept.
        setRegisterTimestamp(if (isRegistered()) registerTimestamp else System.currentTimeMillis())

        Logger.i("initialize - $registerTimestamp")
    }

    fun setRegisterTimestamp(timestamp: Long) {
        // Skips the preference write when the value is unchanged, so after a restart the second
        // call in initialize writes nothing.
        if (timestamp == registerTimestamp) return

        sharedPreferences().edit {
            putLong("device:registertimestamp", timestamp)
        }

        registerTimestamp = timestamp
    }
}
