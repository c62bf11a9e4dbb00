package com.bravavik.android.host

import android.content.Context
import com.bravavik.android.h5.d
import org.cocos2dx.lib.Cocos2dxActivity

/**
 * The application context (set once by AppApplication) and the game activity, which is the
 * current activity held by h5.d.
 */
object AppHost {
    lateinit var context: Context

    val activity: Cocos2dxActivity
        get() = d.a.b() as Cocos2dxActivity
}
