// Stand-in for the SDK common library's base activity (outside code): `activity` is the activity in front, kept while it is registered for the app's activity callbacks.
package com.android.sdk.lib.common

import android.app.Activity
import android.app.Application
import android.os.Bundle

class BaseActivity {
    companion object : Application.ActivityLifecycleCallbacks {
        @JvmStatic
        var activity: Activity? = null

        override fun onActivityResumed(a: Activity) { activity = a }
        override fun onActivityDestroyed(a: Activity) { if (activity === a) activity = null }
        override fun onActivityCreated(a: Activity, state: Bundle?) { activity = a }
        override fun onActivityStarted(a: Activity) = Unit
        override fun onActivityPaused(a: Activity) = Unit
        override fun onActivityStopped(a: Activity) = Unit
        override fun onActivitySaveInstanceState(a: Activity, state: Bundle) = Unit
    }
}
