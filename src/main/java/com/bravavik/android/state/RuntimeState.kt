package com.bravavik.android.state

import com.bravavik.android.appstate.LaunchInfo

/** The app's runtime state as the online reports give it: the launch state and whether the app is launched. */
object RuntimeState {
    /**
     * The launch state's numeric value, as the reports send it.
     */
    fun stateCode(): Int = LaunchInfo.getLaunchState().value

    fun isEnabled(): Boolean = LaunchInfo.isLaunched()
}
