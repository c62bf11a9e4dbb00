// Stand-in for the ad framework's view finder (outside code): finds the view an SDK ad object holds.
package ad.core.support.view

import android.view.View

object ADMA {
    fun findAdView(ad: Any?, timeout: Int): View? = ad?.javaClass?.declaredFields
        ?.firstOrNull { View::class.java.isAssignableFrom(it.type) }
        ?.apply { isAccessible = true }?.get(ad) as? View
}
