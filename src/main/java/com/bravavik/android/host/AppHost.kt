package com.bravavik.android.host

import android.content.Context
import com.bravavik.android.activity.CurrentActivity
import org.cocos2dx.lib.Cocos2dxActivity

/**
 * The application context (set once by AppApplication) and the game activity, which is the
 * current activity held by CurrentActivity.
 */
object AppHost {
    lateinit var context: Context

    /**
     * Throws when CurrentActivity holds nothing or holds another kind of activity.
     */
    val activity: Cocos2dxActivity
        get() = CurrentActivity.get() as Cocos2dxActivity
}
