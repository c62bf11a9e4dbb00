package com.bravavik.android.detection

/** Files whose presence shows a hooking framework (Xposed, LSPosed, EdXposed). */
object SuspiciousFiles {
    /**
     * Both the 32-bit and 64-bit library paths are listed, since a device may use either.
     */
    fun paths(): List<String> = listOf(
        "/system/framework/XposedBridge.jar",
        "/system/lib/libxposed_art.so",
        "/system/lib64/libxposed_art.so",
        "/system/xposed.prop",
        "/data/adb/lspd",
        "/data/adb/edxp"
    )
}
