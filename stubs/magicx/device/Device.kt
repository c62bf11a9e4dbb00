// Stand-in for the magicx device SDK (outside code): the device's real values, and the udi and qid it keeps in preferences.
package magicx.device

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.bravavik.android.device.DeviceAuth
import com.bravavik.android.host.AppHost
import com.zm.sdk.launcher.events.EventCenter
import java.io.File
import java.util.UUID

@SuppressLint("MissingPermission", "HardwareIds")
object Device {
    private val context get() = AppHost.context
    private val prefs get() = context.getSharedPreferences("magicx_device", Context.MODE_PRIVATE)
    private val telephony get() = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    @JvmStatic
    fun getUDI(): String = prefs.getString("udi", "")!!

    /** Keeps [udi]; the launcher listeners hear e(udi) when it changes. */
    @JvmStatic
    @Synchronized
    fun updateUDI(udi: String) {
        if (udi == getUDI()) return
        prefs.edit().putString("udi", udi).apply()
        EventCenter.a.dispatch { it.onUdiCreated(udi) }
    }

    @JvmStatic
    fun getQID(): String = prefs.getString("qid", "")!!

    /** Keeps [qid]; the launcher listeners hear b(old, new) when it changes. */
    @JvmStatic
    @Synchronized
    fun updateQID(qid: String) {
        val old = getQID()
        if (qid == old) return
        prefs.edit().putString("qid", qid).apply()
        EventCenter.a.dispatch { it.onUpdateChannel(old, qid) }
    }

    @JvmStatic
    fun getAndroidId(): String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The phone ids need READ_PHONE_STATE (and are closed to apps from Android 10): "" without them. */
    @JvmStatic
    fun getIMEI(): String = phoneId { telephony.imei }

    @JvmStatic
    fun getSimImei(slot: Int): String = phoneId { telephony.getImei(slot) }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getDeviceId(): String = phoneId { telephony.deviceId }

    private fun phoneId(read: () -> String?): String = try {
        read() ?: ""
    } catch (e: Exception) {
        ""
    }

    /** An id that needs no permission: made from the android id and the build values. */
    @JvmStatic
    fun getNewDeviceId(): String = UUID.nameUUIDFromBytes((getAndroidId() + getPsuedoUniqueID()).toByteArray()).toString()

    @JvmStatic
    fun getWidth(): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getHeight(): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getWifiSSID(): String = try {
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo?.ssid?.trim('"') ?: ""
    } catch (e: Exception) {
        ""
    }

    /** True when an su binary is present. */
    @JvmStatic
    fun isRoot(): Boolean = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { File(it).exists() }

    @JvmStatic
    fun isPhone(): Boolean = telephony.phoneType != TelephonyManager.PHONE_TYPE_NONE

    @JvmStatic
    fun getCpuName(): String = Build.HARDWARE

    @JvmStatic
    fun getCpuCores(): Int = Runtime.getRuntime().availableProcessors()

    /** "35" and one digit per build value (its length mod 10). */
    @JvmStatic
    fun getPsuedoUniqueID(): String = "35" + listOf(Build.BOARD, Build.BRAND, Build.DEVICE, Build.DISPLAY, Build.HOST, Build.ID,
        Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, Build.TAGS, Build.TYPE, Build.USER).joinToString("") { "${it.length % 10}" }

    @JvmStatic
    fun getSupportedABIS(): String = Build.SUPPORTED_ABIS.joinToString(",")

    /** The SIM's operator code (MCC + MNC). */
    @JvmStatic
    fun getSimOperatorByMnc(): String = telephony.simOperator ?: ""

    @JvmStatic
    fun getAppID(): String = DeviceAuth.appId
}
