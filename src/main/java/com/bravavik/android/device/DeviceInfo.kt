package com.bravavik.android.device

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.bravavik.android.platform.Platform

/** Device and app facts sent with the device upload and the Zm server headers. */
object DeviceInfo {
    /**
     * MODEL and BRAND are the manufacturer's strings and may hold spaces or mixed case.
     */
    @JvmStatic
    fun getModel(): String = Build.MODEL

    /**
     * RELEASE is the user-visible version text, such as "14", not the API level.
     */
    @JvmStatic
    fun getAndroidVersion(): String = Build.VERSION.RELEASE

    /** True when the app may show notifications. */
    @JvmStatic
    fun getNotificationState(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    @JvmStatic
    fun getBrand(): String = Build.BRAND

    /** The app's version name. */
    @JvmStatic
    fun getVersion(): String = Platform.getVersion()
}
