/*
 * Holds one study record for a numbered entry in an album: unit and class titles, a changeable
 * state code and the unit's first small class.
 */
package com.ximalaya.ting.kid.domain.model.example

data class ExampleStudyRecord(
    val albumId: Long,
    val no: Int,
    val unitTitle: String,
    val classTitle: String,
    /**
     * @see STATE_CAN_SIGN
     * @see STATE_SIGNED
     * @see STATE_STUDIED
     * @see STATE_STUDIED_NOT_SIGN
     * @see STATE_UNDO
     */
    var state: Int,
    /**
     * 单元下的第一个小节
     */
    var firstSmallClassInUnit: ExampleSmallClass
) {

    /**
     * The state codes are plain ints, and nothing here checks that state holds one of them.
     */
    companion object {
        const val STATE_UNDO = 0
        const val STATE_SIGNED = 1
        const val STATE_STUDIED = 2
        const val STATE_STUDIED_NOT_SIGN = 3
        const val STATE_CAN_SIGN = 4
    }

}
