/*
 * Wraps an optional EmojiInfo and parcels it as a 0/1 presence int followed, when 1, by the
 * EmojiInfo's own writeToParcel output, which createFromParcel reads back through
 * EmojiInfo.CREATOR.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

data class CommentSemiFloatingInfo(
    val emojiInfo: EmojiInfo? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writing 0 for null means a null emojiInfo round-trips as null instead of being parsed.
        if (emojiInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            emojiInfo.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<CommentSemiFloatingInfo> {
        override fun createFromParcel(parcel: Parcel) = CommentSemiFloatingInfo(
            if (parcel.readInt() == 0) null else EmojiInfo.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<CommentSemiFloatingInfo>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentSemiFloatingInfo> = Creator()
    }
}
