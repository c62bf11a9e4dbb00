/*
 * Maps cold and hot launches to codes 0 and 1, and Unknown to -1.
 */
package com.melrovio.app

enum class LaunchState(val value: Int) {
    Unknown(-1),

    // 冷启动
    Cold(0),

    // 热启动
    Hot(1);
}
