/*
 * Contract for a source of device and advertising identifiers, an ad-tracking limit flag, a
 * support check and a float update hook.
 */
package com.bravavik.android.environment

interface DeviceIdProvider {
    fun updateValue(value: Float)
    fun isSupported(): Boolean
    fun getOAID(): String
    fun getUdid(): String
    fun getImei(): String
    fun getMeid(): String
    fun getSerialNumber(): String
    fun getAndroidId(): String
    fun isLimitAdTracking(): Boolean
}
