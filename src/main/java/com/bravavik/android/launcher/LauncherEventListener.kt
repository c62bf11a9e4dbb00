package com.bravavik.android.launcher

/**
 * Launcher event listener: a(enabled), onUpdateChannel(old channel, new channel), c(), d(),
 * onUdiCreated(new UDI), onRValueChanged(new detect value), g(), h(), i(). None of the defaults
 * does anything, so an implementation overrides only the events it handles.
 */
interface LauncherEventListener {
    fun a(z: Boolean) = Unit
    /**
     * The old channel comes first; both are passed so a listener can compare them without keeping
     * state.
     */
    fun onUpdateChannel(oldChannel: String, newChannel: String) = Unit
    fun c() = Unit
    fun d() = Unit
    fun onUdiCreated(udi: String) = Unit
    fun onRValueChanged(value: Float) = Unit
    fun g() = Unit
    fun h() = Unit
    fun i() = Unit
}
