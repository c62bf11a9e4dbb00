// Stand-in for the ad framework's show tracker (outside code): builds the show info of a TopOn ad.
package ad.sdk.track.adma

import com.anythink.core.api.ATAdInfo

object ADMA {
    fun buildShowInfo(info: ATAdInfo?, code: Int): Map<String, Any?> =
        mapOf("placement" to info?.placementId, "network" to info?.networkFirmId, "ecpm" to info?.ecpm, "code" to code)
}
