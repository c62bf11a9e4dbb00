/*
 * Maps each launch method to an int code, with Unknown as -1.
 */
package com.melrovio.app

enum class LaunchMethod(val value: Int) {
    Unknown(-1),

    User(0),

    Pull(1),
}
