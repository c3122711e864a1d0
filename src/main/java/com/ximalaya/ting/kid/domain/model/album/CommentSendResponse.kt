/*
 * Holds the fields returned after sending a comment, all optional strings except two booleans, and
 * round-trips them through a parcel. writeToParcel and createFromParcel walk the same fifteen
 * fields in the same order, since a parcel is read by position with no field names.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

data class CommentSendResponse(

    val businessId: String? = null, //	评论businessId
    val commentId: String? = null, //	评论commentId
    val recordId: String? = null,//	流水号
    val albumId: String? = null,//	关联专辑Id
    val userId: String? = null,//	评论创建者Id
    val accountType: String? = null,//	账号类型
    val isVip: Boolean = false,//    是否为vip
    val isTop: Boolean = false,//    是否置顶
    val nickname: String? = null,//	创建者昵称
    val avatarUrl: String? = null,//	用户头像
    val displayPicUrl: String? = null,//	评论配图
    val parentCommentId: String? = null,//	父级评论Id
    val parentCommentUserId: String? = null,//	父评论创建者Id
    val parentNickname: String? = null,//	父评论创建者昵称
    val content: String? = null,//	评论内容

) : Parcelable {


    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(businessId)
        out.writeString(commentId)
        out.writeString(recordId)
        out.writeString(albumId)
        out.writeString(userId)
        out.writeString(accountType)
        // The two flags are written as ints, 1 for true and 0 for false, between the accountType
        // and nickname strings; any nonzero int reads back as true.
        out.writeInt(if (isVip) 1 else 0)
        out.writeInt(if (isTop) 1 else 0)
        out.writeString(nickname)
        out.writeString(avatarUrl)
        out.writeString(displayPicUrl)
        out.writeString(parentCommentId)
        out.writeString(parentCommentUserId)
        out.writeString(parentNickname)
        // content is the last value written, so a new field must be appended here and at the same
        // position at the end of createFromParcel.
        out.writeString(content)
    }

    class Creator : Parcelable.Creator<CommentSendResponse> {
        /**
         * Kotlin evaluates named arguments in the order written, so the reads run top to bottom
         * here; moving a line changes which parcel value lands in which field even though the
         * names still match.
         */
        override fun createFromParcel(parcel: Parcel) = CommentSendResponse(
            businessId = parcel.readString(),
            commentId = parcel.readString(),
            recordId = parcel.readString(),
            albumId = parcel.readString(),
            userId = parcel.readString(),
            accountType = parcel.readString(),
            isVip = parcel.readInt() != 0,
            isTop = parcel.readInt() != 0,
            nickname = parcel.readString(),
            avatarUrl = parcel.readString(),
            displayPicUrl = parcel.readString(),
            parentCommentId = parcel.readString(),
            parentCommentUserId = parcel.readString(),
            parentNickname = parcel.readString(),
            content = parcel.readString(),
        )

        override fun newArray(size: Int) = arrayOfNulls<CommentSendResponse>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentSendResponse> = Creator()
    }

}
