/*
 * Holds one highlight segment (title, description, optional image and avatar, a user comment and a
 * hot count) and moves it through an Android Parcel, with writeToParcel and
 * Creator.createFromParcel sharing one field order.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

/**
 * 精彩片段
 */
data class HighlightSegment(
    val title: String,
    val description: String,
    //段落的图片
    val imageUrl: String? = null,
    //用户头像
    val userAvatar: String? = null,
    val userComment: String,
    //热度
    val hotCommentCount: Int = 0
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HighlightSegment> = Creator()
    }

    class Creator : Parcelable.Creator<HighlightSegment> {
        /**
         * title, description and userComment are read with !!, so a parcel holding null at those
         * positions throws NullPointerException; the two optional strings may come back null.
         */
        override fun createFromParcel(parcel: Parcel): HighlightSegment {
            return HighlightSegment(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<HighlightSegment?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(title)
            writeString(description)
            writeString(imageUrl)
            writeString(userAvatar)
            writeString(userComment)
            writeInt(hotCommentCount)
        }
    }
}
