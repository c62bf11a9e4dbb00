package com.melrovio.zm

import com.bravavik.android.appstate.LaunchInfo
import com.bravavik.android.common.appId
import com.bravavik.android.device.DeviceConfig
import com.bravavik.android.device.DeviceRepository
import com.bravavik.android.host.AppHost
import com.bravavik.android.log.Logger
import com.melrovio.sdk.Bugly
import com.melrovio.sdk.Um
import com.zm.game.ttgcs.R

/**
 * Starts the Zm client in two steps: launch before the user agrees, onLaunch after.
 */
object ZmManager {

    private var started = false

    /**
     * Starts the Zm client: the server client (once a process: each start would add its interceptors
     * again), the trace and the device repository. Nothing that identifies the device is sent here:
     * the privacy view may still be showing.
     */
    fun launch() {
        // started is set only after initialize returns, so an initialize that throws is tried
        // again on the next launch.
        if (!started) ZmServer.initialize()
        started = true
        // The trace and device repository are set up on every call, not just the first.
        ZmTrace.initialize()
        val context = AppHost.context
        DeviceRepository.init(context, DeviceConfig(
            appId(), "",
            context.getString(R.string.device_app_host),
            context.getString(R.string.device_common_host)
        ))
    }

    /**
     * Marks the app launched and reports the launch. It runs once the user has agreed and the
     * channel is read; the first launch of the process also starts Bugly and Umeng, asks for the UDI
     * and schedules the 30-minute online report.
     */
    fun onLaunch() {
        // Read before setLaunched(true) below: setting it first would skip the SDK starts and the
        // online schedule.
        if (!LaunchInfo.isLaunched()) {
            Bugly.initialize()
            Um.initialize()
            DeviceRepository.requestUdi { Logger.i("udi ready - %s", ZmUdi.value) }
            ZmTrace.scheduleOnlineByA()
        }
        LaunchInfo.setLaunched(true)
        // These two reports run on every call, the first launch included.
        ZmTrace.onOnlineByLOnLaunch()
        ZmTrace.onOnlineByR()
    }
}
