/*
 * Holds an album's study progress counters, sign-in flag, study records and camp sign-in info. The
 * defaults are zeros, false, an empty list and null.
 */
package com.ximalaya.ting.kid.domain.model.example

import java.util.ArrayList

class ExampleStudyInfo {
    var albumId: Long = 0

    /*
     * 学习总课时
     */
    var unitTotal = 0

    /*
     * 学习课时数
     */
    var unitStudied = 0

    /*
     * 在学习进度中的位置
     */
    var locationPos = 0

    /*
     * 是否有签到活动
     */
    var hasSignActivity = false
    var recordList: List<ExampleStudyRecord> =
        ArrayList()
    var campInfo: ExampleSubjectCampSignInfo? = null

}
