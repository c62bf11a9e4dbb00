// Stand-in for the ad framework's Kuaishou splash helper (outside code): no Kuaishou ads here, so wrapping a container only logs it.
package ad.view.ks

import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager

object KsSplashHelper {
    fun wrapper(view: ViewGroup, fragmentManager: FragmentManager) {
        Log.d("KsSplashHelper", "wrapper ${view.id}")
    }
}
