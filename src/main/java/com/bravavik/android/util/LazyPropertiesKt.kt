package com.bravavik.android.util

import com.github.kittinunf.fuel.util.ReadWriteLazyVal
import kotlin.properties.ReadWriteProperty

/**
 * Exposes Fuel's ReadWriteLazyVal through the standard ReadWriteProperty type.
 */
fun <T> readWriteLazy(initializer: () -> T): ReadWriteProperty<Any?, T> = ReadWriteLazyVal(initializer)
