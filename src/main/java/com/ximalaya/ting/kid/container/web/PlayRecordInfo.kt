/*
 * Wraps a list of play records into one bridge payload object.
 */
package com.ximalaya.ting.kid.container.web

import androidx.annotation.Keep
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord

@Keep
data class PlayRecordInfo(val playRecordList: List<PlayRecord>)
