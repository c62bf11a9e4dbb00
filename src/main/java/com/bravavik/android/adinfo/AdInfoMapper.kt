package com.bravavik.android.adinfo

import com.anythink.core.api.ATAdInfo

/**
 * Maps TopOn's ad info into the plain info the ad callbacks carry.
 */
object AdInfoMapper {
    /**
     * A null info maps to ecpm "0.0" and network "0"; both keys are always present.
     */
    fun map(info: ATAdInfo?): Map<String, String> = mapOf(
        "ecpm" to (info?.ecpm ?: 0.0).toString(),
        "network" to (info?.networkFirmId ?: 0).toString()
    )
}
