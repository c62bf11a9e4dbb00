package com.melrovio.zm

import com.bravavik.android.appstate.LaunchInfo
import com.bravavik.android.common.appId
import com.bravavik.android.device.DeviceConfig
import com.bravavik.android.device.DeviceRepository
import com.bravavik.android.host.AppHost
import com.bravavik.android.log.Logger
import com.zm.game.ttgcs.R

object ZmManager {

    private var started = false

    /**
     * Starts the Zm client: the server client (once a process: each start would add its interceptors
     * again), the trace, the device repository, then asks for the UDI.
     */
    fun launch() {
        if (!started) ZmServer.initialize()
        started = true
        ZmTrace.initialize()
        val context = AppHost.context
        DeviceRepository.init(context, DeviceConfig(
            appId(), "",
            context.getString(R.string.device_app_host),
            context.getString(R.string.device_common_host)
        ))
        DeviceRepository.requestUdi { Logger.i("udi ready - %s", ZmUdi.value) }
    }

    /** Marks the app launched and reports the launch. */
    fun onLaunch() {
        LaunchInfo.setLaunched(true)
        ZmTrace.onOnlineByLOnLaunch()
        ZmTrace.onOnlineByR()
        ZmTrace.scheduleOnlineByA()
    }
}
