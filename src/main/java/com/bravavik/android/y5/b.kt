package com.bravavik.android.y5

/**
 * Launcher event listener: a(enabled), b(old channel, new channel), c(), d(), e(new UDI),
 * f(new detect value), g(), h(), i(). Implementations forward each call to [b.a_2] first.
 */
interface b {
    fun a(z: Boolean)
    fun b(oldChannel: String, newChannel: String)
    fun c()
    fun d()
    fun e(udi: String)
    fun f(value: Float)
    fun g()
    fun h()
    fun i()

    /**
     * The default implementations; none of them does anything.
     */
    object a_2 {
        fun a(listener: b) = Unit
        fun b(listener: b) = Unit
        fun c(listener: b, z: Boolean) = Unit
        fun d(listener: b) = Unit
        fun e(listener: b, value: Float) = Unit
        fun f(listener: b) = Unit
        fun g(listener: b) = Unit
        fun h(listener: b, udi: String) = Unit
        fun i(listener: b, oldChannel: String, newChannel: String) = Unit
    }
}
