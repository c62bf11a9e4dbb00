package com.melrovio.zm.http

import okhttp3.HttpUrl

/**
 * Plain maps: read and write them only under HttpCore.rwLock.
 */
object Hosts {
    /** Host key -> the dynamic base url that serves it. */
    val dynamicHostMap: MutableMap<String, HttpUrl> = mutableMapOf()

    /** Original host name -> its host key. */
    val dynamicOriginalHostMap: MutableMap<String, HostInfo> = mutableMapOf()
}
