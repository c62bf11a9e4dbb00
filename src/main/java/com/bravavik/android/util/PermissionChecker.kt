package com.bravavik.android.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * INTERNET is granted at install once declared, so this is false only when the manifest lacks it.
 */
object PermissionChecker {
    /** True when the app may use the network, which the device server's polling needs. */
    @JvmStatic
    fun check(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
}
