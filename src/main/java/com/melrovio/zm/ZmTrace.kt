/*
 * Sends online, launch, push, login and device reports through BaseReportSDK. initialize() starts
 * a 5-second delayed check that sends event "l" once if no launch source was recorded by then.
 * scheduleOnlineByA() reports every 30 minutes by re-launching itself. onHotPause and onHotResume
 * work as a pair: a resume after at least 30 seconds paused sends the "o" and "i" reports. The
 * shared state is the onlineL flag and hotTimestamp.
 */
package com.melrovio.zm

import android.os.Process
import com.android.sdk.report.BaseReportSDK
import com.bravavik.android.app.AppContext
import com.bravavik.android.appstate.LaunchInfo
import com.bravavik.android.common.appId
import com.bravavik.android.log.Logger
import com.bravavik.android.state.RuntimeState
import com.melrovio.app.LaunchSource
import com.melrovio.app.LaunchState
import com.melrovio.game.Jsb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import magicx.device.model.DeviceModel

object ZmTrace {

    private const val EVENT_ON = "on"
    private const val EVENT_ON_A = "a"
    private const val EVENT_ON_L = "l"
    private const val EVENT_ON_I = "i"
    private const val EVENT_ON_O = "o"
    private const val EVENT_PSH = "psh"
    private const val EVENT_PSH_PSS = "pss"
    private const val EVENT_NU = "nu"
    private const val EVENT_NU_NUD = "nud"

    /**
     * 1000 * 5 = 5,000 ms wait before checking the launch source.
     */
    private const val EVENT_ON_L_DELAY = 1000L * 5

    /**
     * 1000 * 60 * 30 = 1,800,000 ms, used both as the delay and as the last payload item.
     */
    private const val EVENT_ON_A_INTERVAL = 1000L * 60 * 30

    fun initialize() {
        onOnlineByLOnInitialize()
    }

    //region 在线
    /**
     * 上报：在线状态
     */
    fun onOnlineByA(payload: List<String>) {
        Logger.i("onOnlineByA")
        BaseReportSDK.onBhOneEvent(EVENT_ON_A, payload)
    }

    /**
     * 上报：在线状态（定时器）
     */
    fun scheduleOnlineByA() {
        Logger.i("scheduleOnlineByA")
        // Each coroutine waits, reports, then calls this method again to start the next one, so
        // reports repeat for the process lifetime. Calling it twice starts two independent chains.
        GlobalScope.launch(Dispatchers.Main) {
            delay(EVENT_ON_A_INTERVAL)
            // The payload holds "4", the pid, ms since launch time, an empty string and the
            // interval. A first report sent 30 minutes after launch carries about "1800000" as
            // both elapsed and interval.
            onOnlineByA(
                listOf(
                    "4",
                    Process.myPid().toString(),
                    (System.currentTimeMillis() - LaunchInfo.getLaunchTime()).toString(),
                    "",
                    EVENT_ON_A_INTERVAL.toString()
                )
            )
            scheduleOnlineByA()
        }
    }

    /**
     * 上报：在线状态
     */
    fun onOnlineByR() {
        Logger.i("onOnlineByR")
        // The items are "2" when reviewing and "1" otherwise, the state code, "0" when enabled and
        // "1" otherwise, and "1".
        BaseReportSDK.onBhOneEvent("ui_r", arrayOf(
            arrayOf(
                if (Jsb.reviewing()) "2" else "1",
                RuntimeState.stateCode().toString(),
                if (RuntimeState.isEnabled()) "0" else "1",
                "1"
            )
        ).first().toList())
    }

    /**
     * 上报：在线状态
     */
    fun onOnlineByO() {
        Logger.i("onOnlineByO")
        BaseReportSDK.onBhOneEvent(EVENT_ON_O, listOf(LaunchInfo.getLaunchTypeCode()))
    }

    /**
     * 上报：在线状态
     */
    fun onOnlineByI(launchState: String) {
        Logger.i("onOnlineByI")
        BaseReportSDK.onBhOneEvent(EVENT_ON_I, listOf(launchState))
    }

    /**
     * Once this is set, onOnlineByL returns early, so "l" is reported at most once per process.
     */
    private var onlineL = false

    private fun onOnlineByLOnInitialize() {
        GlobalScope.launch(Dispatchers.Main) {
            delay(EVENT_ON_L_DELAY)
            LaunchInfo.run {
                // If a source is already set when the delay ends, nothing is reported here.
                // Otherwise the source becomes Zm before the report, so the report carries that
                // value.
                if (getLaunchSource() != LaunchSource.Unknown) {
                    return@launch
                }
                setLaunchSource(LaunchSource.Zm)
                onOnlineByL()
            }
        }
    }

    fun onOnlineByLOnLaunch() {
        onOnlineByL()
    }

    private fun onOnlineByL() {
        // Whichever path calls first, the delayed initialize check or onOnlineByLOnLaunch, sends
        // the report. Later calls do nothing.
        if (onlineL) {
            return
        }
        Logger.i("onOnlineByL")
        BaseReportSDK.onBhOneEvent(
            EVENT_ON_L,
            listOf(LaunchInfo.getLaunchSourceValue(), "1")
        )
        onlineL = true
    }
    //endregion

    /**
     * 上报：用户登录
     */
    fun onLogin(session: String) {
        BaseReportSDK.onOneEvent(eventDomain, "user_active", emptyList())
    }

    fun onPushPss(title: String, store: String, content: String, taskId: String, messageId: String) {
        // The payload order is app id, store, then title, which differs from the parameter order.
        BaseReportSDK.onOneEvent(EVENT_PSH, EVENT_PSH_PSS, listOf(
            appId(),
            store,
            title,
            content,
            taskId,
            messageId,
            if (Jsb.reviewing()) "2" else "1",
            "1"
        ))
    }

    fun onAlive() {
        Logger.i("onAlive")
        // Skipped when the UDI or the device create time is empty.
        if (ZmUdi.none) {
            return
        }
        BaseReportSDK.onOneEvent(EVENT_NU, EVENT_NU_NUD, listOf(DeviceModel.getCreateTime(AppContext.get()), "0"))
    }

    /**
     * This domain is shared by onLogin, onTrace and onTraceOnCore.
     */
    private const val eventDomain = "smug"

    fun onTrace(event: String, payload: List<String>) {
        BaseReportSDK.onEvent(eventDomain, event, payload)
    }

    fun onTraceOnCore(event: String, payload: List<String>) {
        BaseReportSDK.onOneEvent(eventDomain, event, payload)
    }

    private var hotTimestamp = 0L

    private val hotInterval: Long
        get() {
            return 1000L * 30
        }

    /**
     * True only after a pause was recorded and at least 30 s have passed. With a pause at
     * t=100,000, a resume at 125,000 gives 25,000 < 30,000, so false; a resume at 131,000 gives
     * true.
     */
    private val hotting: Boolean
        get() {
            if (hotTimestamp <= 0) {
                return false
            }
            return System.currentTimeMillis() - hotTimestamp >= hotInterval
        }

    fun onHotPause() {
        hotTimestamp = System.currentTimeMillis()
    }

    fun onHotResume() {
        if (!hotting) {
            return
        }
        // The launch type is reported first, then the hot launch state.
        onOnlineByO()
        onOnlineByI(LaunchState.Hot.value.toString())
    }

}
