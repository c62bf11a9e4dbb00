// Stand-in for the TopOn (AnyThink) SDK's splash dismiss info (outside code).
package com.anythink.splashad.api

class ATSplashAdExtraInfo
