package com.melrovio.zm

import com.bravavik.android.app.sharedPreferences
import com.bravavik.android.log.Logger

/** The user id given by the Zm server's login; it and the login's token are kept across starts. */
object ZmUid {

    private const val UID_KEY = "zm_uid"

    /**
     * Defaults let a login answer that lacks a field still parse; an empty uid is refused below.
     */
    private class Login(val uid: String = "", val token: String = "")

    var value: String = ""
        private set

    /** Reads the uid kept by an earlier login. */
    fun initialize() {
        // getString may return null on some preference stores, so "" stands in for a missing uid.
        value = sharedPreferences().getString(UID_KEY, "") ?: ""
        Logger.i("ZmUid initialize - uid(%s)", value)
    }

    /** Logs in at the Zm server (asynchronously) and keeps the uid and token it answers. */
    fun wx(appId: String, appSecret: String) {
        ZmServer.post {
            url = "user/login/wx"
            headers = mapOf("Content-Type" to "application/json")
            data = mapOf("app_id" to appId, "app_secret" to appSecret)
            then { response ->
                val login = response.get(Login::class.java)
                // On any failure the old uid and token are kept; only a non-empty uid replaces
                // them.
                if (response.errorCode == 0 && login != null && login.uid.isNotEmpty()) {
                    value = login.uid
                    // apply() writes in the background; value is updated at once, so readers never
                    // wait on the disk.
                    sharedPreferences().edit().putString(UID_KEY, login.uid).apply()
                    ZmServer.setToken(login.token)
                    Logger.i("ZmUid wx - uid(%s)", value)
                } else {
                    Logger.w("ZmUid wx - error(%s) %s", response.errorCode, response.errorMessage)
                }
            }
            catch_ { Logger.e("ZmUid wx - %s", it.message) }
        }
    }
}
