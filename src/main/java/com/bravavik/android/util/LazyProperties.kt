package com.bravavik.android.util

import kotlin.properties.ReadWriteProperty

/**
 * Exposes ReadWriteLazyVal through the standard ReadWriteProperty type.
 */
fun <T> readWriteLazy(initializer: () -> T): ReadWriteProperty<Any?, T> = ReadWriteLazyVal(initializer)
