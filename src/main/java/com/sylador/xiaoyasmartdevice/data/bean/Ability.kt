/*
 * Holds one Int flag per device feature to show, and @Keep keeps the field names as declared.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep
data class Ability(
    val showAvoidWakeup: Int,
    val showCharacter: Int,
    val showChildMode: Int,
    val showCustomWakeupWord: Int,
    val showEveryHourAlarm: Int,
    val showHolidayAlarm: Int,
    val showParentChildHima: Int,
    val showSmartHome: Int,
    val showVideoCall: Int,
    val showWorkDayAlarm: Int
)
