/*
 * Plain value pairing an album id with its name and description.
 */
package com.ximalaya.ting.kid.domain.model.record

data class RecordAlbum(

        val albumId: Long,

        val name: String,

        val desc: String
)
