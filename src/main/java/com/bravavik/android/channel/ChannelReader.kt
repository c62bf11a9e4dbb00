package com.bravavik.android.channel

import android.content.Context
import android.content.pm.PackageManager

/**
 * A numeric manifest value comes back as its toString text; an empty value becomes null.
 */
object ChannelReader {
    /** The channel the app carries in its manifest meta-data "CHANNEL"; null when it carries none. */
    fun readChannel(ctx: Context): String? =
        ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
            .metaData?.get("CHANNEL")?.toString()?.ifEmpty { null }
}
