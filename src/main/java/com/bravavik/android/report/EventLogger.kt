package com.bravavik.android.report

import com.android.sdk.report.BaseReportSDK

/** Device registration events, sent to the report SDK as domain/event with a text payload. */
object EventLogger {
    /**
     * A null params list is sent as an empty list, never as null.
     */
    @JvmStatic
    fun track(type: String, action: String, params: List<String>?) =
        BaseReportSDK.onOneEvent(type, action, params ?: emptyList())

    /** [source] 1: device upload answer, 2: start-app state answer. */
    @JvmStatic
    fun trackQidChange(oldQid: String, newQid: String, source: Int) = track("qid", "c", listOf(oldQid, newQid, "$source"))

    /** A ping about to be sent; [byNetwork] is false when an anchor change sent it. */
    @JvmStatic
    fun trackAnchor(pull: Int, biggerCode: Int, changeCode: Int, byNetwork: Boolean) =
        track("anc", "a", listOf("$pull", "$biggerCode", "$changeCode", if (byNetwork) "1" else "0"))

    /**
     * Code 0 is reported as action "as" and any other code as "af"; a null message is sent as "".
     */
    @JvmStatic
    fun trackAnchorResult(code: Int, msg: String?) = track("anc", if (code == 0) "as" else "af", listOf("$code", msg ?: ""))
}
