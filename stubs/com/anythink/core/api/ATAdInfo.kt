// Stand-in for the TopOn (AnyThink) SDK's ad info (outside code).
package com.anythink.core.api

class ATAdInfo(val placementId: String, val networkFirmId: Int = 0, val ecpm: Double = 0.0)
