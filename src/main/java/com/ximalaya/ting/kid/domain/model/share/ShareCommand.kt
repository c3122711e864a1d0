/*
 * Plain immutable data holder for a share command and its display fields. It is not Parcelable.
 */
package com.ximalaya.ting.kid.domain.model.share

/**
 * Only link is nullable. Every other constructor argument must be non-null, and equals and copy
 * come from the data class.
 */
data class ShareCommand(val msg: String,
                        val ret: Int,
                        val showContent: String,
                        val link: String?,
                        val updateAt: Long,
                        val deviceOsType: String,
                        val command: String,
                        val createAt: Long,
                        val shareContentType: String,
                        val showPicUrl: String,
                        val uid: Int,
                        val showTitle: String,
                        val shareContentId: String)
