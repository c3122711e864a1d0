/*
 * Carries one comment's avatar, nickname and text, and makes it Parcelable so it can travel in an
 * Intent or Bundle. The three strings are written and read in one fixed order. A null field is
 * written as null and comes back as null, not as the empty-string default.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * 评论
 */
@Keep
data class PracticeBestComment(
        val userAvatar: String? = "",//评论人头像
        val userNick: String? = "",//评论人名称
        val commentContent: String? = ""//评论内容
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userAvatar)
        out.writeString(userNick)
        out.writeString(commentContent)
    }

    class Creator : Parcelable.Creator<PracticeBestComment> {
        override fun createFromParcel(parcel: Parcel): PracticeBestComment {
            return PracticeBestComment(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<PracticeBestComment?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PracticeBestComment> = Creator()
    }
}
