package com.melrovio.zm

import com.bravavik.android.host.AppHost
import com.zm.game.ttgcs.R

/** The Zm API host, from the app's settings resource. */
object ZmApi {
    /**
     * Read from resources on every access; nothing is cached here.
     */
    val host: String
        get() = AppHost.context.getString(R.string.zm_api_host)
}
