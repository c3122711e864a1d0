/*
 * Collects the string codes that name report targets. The codes run from one to eleven with gaps,
 * so callers must match each value exactly and not assume a sequence.
 */
package com.ximalaya.ting.kid.domain.model.bck

object ReportTypeConfig {
    /**
     * 上报目标
     */
    const val REPORT_TYPE_SHOULD_SHOW = "1"
    const val REPORT_TYPE_USER_INFO_SHOW = "2"
    const val REPORT_TYPE_CASH_BACK = "3"
    const val REPORT_TYPE_MINE = "4"
    const val REPORT_TYPE_USERCAMPLOG = "5"

    const val REPORT_TYPE_READ_PREPARE_CLICK = "9"
    const val REPORT_NEW_USER_RETAIN = "11"
}
