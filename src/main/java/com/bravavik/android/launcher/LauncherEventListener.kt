package com.bravavik.android.launcher

/**
 * Launcher event listener: a(enabled), onUpdateChannel(old channel, new channel), c(), d(),
 * onUdiCreated(new UDI), onRValueChanged(new detect value), g(), h(), i(). Implementations call
 * the default first; none of the defaults does anything.
 */
interface LauncherEventListener {
    fun a(z: Boolean) = Unit
    fun onUpdateChannel(oldChannel: String, newChannel: String) = Unit
    fun c() = Unit
    fun d() = Unit
    fun onUdiCreated(udi: String) = Unit
    fun onRValueChanged(value: Float) = Unit
    fun g() = Unit
    fun h() = Unit
    fun i() = Unit
}
