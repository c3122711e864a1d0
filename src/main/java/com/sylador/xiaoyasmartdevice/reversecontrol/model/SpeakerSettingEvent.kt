/*
 * Result event for a speaker setting. Tag, success flag and error text are fixed at construction,
 * while volume, position and speed (default 1) are filled in afterwards.
 */
package com.sylador.xiaoyasmartdevice.reversecontrol.model

class SpeakerSettingEvent {

    val tag: SpeakerEvent
    val isSucceed: Boolean
    val errorMsg: String
    var volume: Int = 0
    var position: Int = 0
    var speed: Float = 1F

    constructor(tag: SpeakerEvent, isSucceed: Boolean, errorMsg: String = "") {
        this.tag = tag
        this.isSucceed = isSucceed
        this.errorMsg = errorMsg
    }

}
