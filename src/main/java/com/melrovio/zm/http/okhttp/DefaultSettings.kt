/*
 * Exposes settings() on the companion object; calling it has no effect.
 */
package com.melrovio.zm.http.okhttp

class DefaultSettings {
    companion object {
        fun settings() {

        }
    }
}
