package com.bravavik.android.util

import android.content.Context
import com.bravavik.android.environment.EnvironmentChecker

object DeviceUtil {
    /** True when one of the device's networks goes through a VPN (the app context's check). */
    fun isVPNActive(ctx: Context): Boolean = EnvironmentChecker.isVpnActive()
}
