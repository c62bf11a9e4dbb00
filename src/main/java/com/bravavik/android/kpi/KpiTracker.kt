package com.bravavik.android.kpi

import com.android.sdk.report.BaseReportSDK

/** Reports the game's KPI codes. */
object KpiTracker {
    /**
     * The code is sent as the only parameter of a "kpi" event, in decimal text.
     */
    fun report(code: Int) = BaseReportSDK.onBhOneEvent("kpi", listOf(code.toString()))
}
