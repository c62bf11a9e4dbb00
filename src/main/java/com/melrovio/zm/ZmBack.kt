package com.melrovio.zm

import com.bravavik.android.log.Logger

/** Reports the game's user registration back to the Zm server. */
object ZmBack {
    fun register() {
        ZmServer.post {
            url = "user/register"
            headers = mapOf("Content-Type" to "application/json")
            // Sends ZmUid.value as it stands, which is empty before initialize or a login.
            data = mapOf("uid" to ZmUid.value)
            // Logged at info whatever the error code; only a failed call reaches catch_.
            then { Logger.i("ZmBack register - error(%s) %s", it.errorCode, it.errorMessage) }
            catch_ { Logger.e("ZmBack register - %s", it.message) }
        }
    }
}
