package com.bravavik.android.device

/**
 * What DeviceRepository.init needs: the app's credentials, the two device server hosts, whether
 * the "common" path with the private sign key is used, and the path of the ping and report calls.
 */
class DeviceConfig(@JvmField val appId: String, @JvmField val appSecret: String, @JvmField val appHost: String, @JvmField val commonAppHost: String, @JvmField val useCustomHeaders: Boolean = false, @JvmField val privateKey: String = "", @JvmField val startUdi: String = "start")
