package com.bravavik.android.core

object DeviceCore {
    /** Empties the app's cache directory. */
    fun clear() {
        // The cache directory itself stays; listFiles is null when it cannot be read.
        AppHolder.get().cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
