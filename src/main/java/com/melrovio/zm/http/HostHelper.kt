package com.melrovio.zm.http

import android.content.Context
import com.bravavik.android.app.sharedPreferences

/** Keeps the last host list (JSON text: host key -> base url) in the app's preferences. */
object HostHelper {
    private const val HOSTS_KEY = "zm_dynamic_hosts"

    /**
     * null when no host list was ever saved.
     */
    fun getHost(ctx: Context): String? = sharedPreferences().getString(HOSTS_KEY, null)

    fun saveHost(hosts: String, ctx: Context) {
        // apply() writes in the background; a read right after still sees the new text.
        sharedPreferences().edit().putString(HOSTS_KEY, hosts).apply()
    }
}
