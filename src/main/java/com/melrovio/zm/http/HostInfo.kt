/*
 * Holds a host's dynamic host key, which HostInterceptor looks up in Hosts.dynamicHostMap.
 */
package com.melrovio.zm.http

class HostInfo {
    var dynamicHostKey: String = ""
    var srcHost: String = ""
}
