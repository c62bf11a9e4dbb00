// Stand-in for the TopOn (AnyThink) SDK's error (outside code): the code is text.
package com.anythink.core.api

class AdError(val code: String?, val desc: String) {
    override fun toString() = "code[$code] desc[$desc]"
}
