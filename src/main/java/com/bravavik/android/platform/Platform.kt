package com.bravavik.android.platform

import com.bravavik.android.appstate.LaunchInfo
import com.bravavik.android.host.AppHost
import com.melrovio.app.GameActivity
import com.melrovio.sdk.Um
import com.melrovio.zm.ZmTrace
import com.tencent.bugly.beta.Beta
import magic.oaid.MagicOAID
import magicx.device.Device

/**
 * What the game and the SDK wrappers ask of the platform: ids, channel and version, and the
 * game's enter/play/exit steps.
 */
object Platform {
    @JvmStatic
    fun getChannel(): String = LaunchInfo.getChannelId()

    /** The device's UDI. */
    @JvmStatic
    fun getDeviceId(): String = Device.getUDI()

    @JvmStatic
    fun getImei(): String = Device.getIMEI()

    @JvmStatic
    fun getOaid(): String = MagicOAID.get(AppHost.context)

    /** The ids the risk engine derives its uuid from: android id, imei and oaid. */
    @JvmStatic
    fun getIdList(): List<String> = listOf(Device.getAndroidId(), getImei(), getOaid())

    /**
     * versionName may be missing from the manifest; that case gives "".
     */
    @JvmStatic
    fun getVersion(): String = AppHost.context.run { packageManager.getPackageInfo(packageName, 0).versionName ?: "" }

    /**
     * enter and play cast the game activity and throw when it is not a GameActivity.
     */
    @JvmStatic
    fun enter() = (AppHost.activity as GameActivity).onEnter()

    @JvmStatic
    fun play() = (AppHost.activity as GameActivity).onEnterMain()

    @JvmStatic
    fun login(session: String) {
        // Both analytics SDKs get the same session id, the trace SDK first.
        ZmTrace.onLogin(session)
        Um.onProfileSignIn(session)
    }

    @JvmStatic
    fun logout() = Um.onProfileSignOut()

    /**
     * Finishes the game activity only; the process itself is not ended here.
     */
    @JvmStatic
    fun exit() = AppHost.activity.finish()

    @JvmStatic
    fun upgrade() = Beta.checkUpgrade()
}
