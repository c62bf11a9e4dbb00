package com.melrovio.zm.http

import android.content.Context
import androidx.core.content.edit
import com.melrovio.zm.ZmServer

/**
 * Keeps the token string in private SharedPreferences. When nothing is stored, reads fall back to
 * ZmServer.getToken().
 */
object TokenHelper {

    private const val TOKEN_SP = "app_token_sp"
    private const val TOKEN_KEY = "app_token_key"

    fun getToken(context: Context): String {
        val sp = context.getSharedPreferences(TOKEN_SP, Context.MODE_PRIVATE)
        var result = sp.getString(TOKEN_KEY, "") ?: ""
        // A stored token is returned exactly as saved. Only the ZmServer fallback gets the "Bearer
        // " prefix, and an empty fallback yields "".
        if (result.isNullOrEmpty() && ZmServer.getToken().isNotEmpty()){
            result = "Bearer ${ZmServer.getToken()}"
        }
        return result
    }

    fun getTokenWithoutBearer(context: Context): String {
        val sp = context.getSharedPreferences(TOKEN_SP, Context.MODE_PRIVATE)
        val result = sp.getString(TOKEN_KEY, "")
        if (result.isNullOrEmpty()){
            return ZmServer.getToken()
        }
        // substringAfter returns the whole string when the prefix is absent, so "Bearer abc" and
        // "abc" both give "abc".
        return result.substringAfter("Bearer ")
    }

    fun saveToken(token: String, context: Context) {
        val sp = context.getSharedPreferences(TOKEN_SP, Context.MODE_PRIVATE)
        // The core-ktx edit block applies the change asynchronously by default rather than
        // committing.
        sp.edit {
            putString(TOKEN_KEY, token)
        }
    }
}
