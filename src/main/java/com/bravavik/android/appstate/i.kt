package com.bravavik.android.appstate

/**
 * LaunchInfo under its short name: m() marks a user launch, k() tells whether the app is launched.
 */
class i {
    companion object a {
        fun m() = LaunchInfo.markUserLaunch()

        fun k(): Boolean = LaunchInfo.isLaunched()
    }
}
