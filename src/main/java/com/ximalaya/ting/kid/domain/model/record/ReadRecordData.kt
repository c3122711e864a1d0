/*
 * Serializable value tying a text to an album and record. Only adAudioUrl may be omitted, and it
 * defaults to an empty string.
 */
package com.ximalaya.ting.kid.domain.model.record

import java.io.Serializable

data class ReadRecordData(

        val textId: Long,

        val albumId: Long,

        val recordId: Long,

        val adAudioUrl: String? = "",

        val entrySwitch: Int,

        val autoSwitch: Int,

        val isAuthorized: Boolean
) : Serializable
