package com.bravavik.android.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property whose value is made by [initializer] on its first read, unless it was set before. */
class ReadWriteLazyVal<T>(private val initializer: () -> T) : ReadWriteProperty<Any?, T> {
    /**
     * A separate flag, because null can be a real value: a null result is not made again.
     */
    private var initialized = false
    private var value: T? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (!initialized) setValue(thisRef, property, initializer())
        return value as T
    }

    /**
     * Setting before the first read means initializer never runs.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
        initialized = true
    }
}
