package com.bravavik.android.app

import com.bravavik.android.appstate.RegisterTimestamp

/**
 * The app's register time under the name AdManager reads; it is RegisterTimestamp's value.
 */
object AppState {
    /**
     * Returns the object itself, for callers written against a singleton instance.
     */
    val instance get() = this

    val registerTimestamp: Long get() = RegisterTimestamp.getRegisterTimestamp()
}
