/*
 * Maps each launch source to an int code: Unknown is -1 and the rest start at 1.
 */
package com.melrovio.app

enum class LaunchSource(val value: Int) {
    Unknown(-1),

    User(1),

    JiGuang(2),

    MobTech(3),

    Zm(4);
}
