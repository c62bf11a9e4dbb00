/*
 * Holds process-wide launch metadata in one mutable singleton, and its getters turn that state
 * into the codes other code reports. Values start as a pulled cold launch, timed when the object
 * is first touched. Setters overwrite fields one at a time, while markUserLaunch switches method,
 * source and state to user and hot and refreshes the channel id. No field is synchronised.
 */
package com.bravavik.android.appstate

import com.bravavik.android.channel.ChannelReader
import com.bravavik.android.core.AppHolder
import com.bravavik.android.lifecycle.AppLifecycle
import com.bravavik.android.log.Logger
import com.melrovio.app.LaunchMethod
import com.melrovio.app.LaunchSource
import com.melrovio.app.LaunchState

object LaunchInfo {
    private var channelId: String = ""
    private var launchMethod: LaunchMethod = LaunchMethod.Pull
    private var launchSource: LaunchSource = LaunchSource.Unknown
    private var launchState: LaunchState = LaunchState.Cold
    private var launchTime: Long = System.currentTimeMillis()
    private var launched = false


    /**
     * An empty channel id, whether never set or read as empty, falls back to the fixed default.
     */
    fun getChannelId(): String = channelId.ifEmpty { "gcs56789" }
    fun getLaunchMethod(): LaunchMethod = launchMethod
    /**
     * Unknown is reported as User's value, so callers never receive Unknown's code.
     */
    fun getLaunchMethodValue(): Int = if (launchMethod == LaunchMethod.Unknown) LaunchMethod.User.value else launchMethod.value
    fun getLaunchSource(): LaunchSource = launchSource
    fun getLaunchSourceValue(): String = "${launchSource.value}"
    fun getLaunchState(): LaunchState = launchState
    fun getLaunchStateValue(): String = "${launchState.value}"
    fun getLaunchTime(): Long = launchTime
    fun isLaunched(): Boolean = launched
    /**
     * Inverted: returns 1 until setLaunched(true) is called and 0 afterwards.
     */
    fun getLaunchedFlagValue(): Int = if (!isLaunched()) 1 else 0
    fun isNotForeground(): Boolean = !AppLifecycle.isForeground()
    fun getLaunchTypeCode(): String = if (isNotForeground()) "2" else "1"

    fun markUserLaunch() {
        launchMethod = LaunchMethod.User
        launchSource = LaunchSource.User
        launchState = LaunchState.Hot
        ChannelReader.readChannel(AppHolder.get())?.let { apkCid ->
            Logger.i("apkCid - %s", apkCid)
            // Keeps the text after the first hyphen, so "abc-123" gives "123". With no hyphen,
            // indexOf returns -1 and the whole string is kept.
            channelId = apkCid.substring(apkCid.indexOf("-") + 1)
        }
    }

    fun setLaunchMethod(method: LaunchMethod) {
        launchMethod = method
    }

    fun setLaunchSource(source: LaunchSource) {
        launchSource = source
    }

    fun setLaunchState(state: LaunchState) {
        launchState = state
    }

    fun setLaunchTime(time: Long) {
        launchTime = time
    }

    fun setLaunched(value: Boolean) {
        launched = value
    }
}
