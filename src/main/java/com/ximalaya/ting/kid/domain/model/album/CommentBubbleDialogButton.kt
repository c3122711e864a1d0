/*
 * Pairs optional button text and url and parcels them as two strings, text first; createFromParcel
 * reads them back by position, so swapping either order would exchange the two values.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

data class CommentBubbleDialogButton(val text: String? = null, val url: String? = null) :
    Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(text)
        out.writeString(url)
    }

    class Creator : Parcelable.Creator<CommentBubbleDialogButton> {
        override fun createFromParcel(parcel: Parcel) = CommentBubbleDialogButton(
            parcel.readString(),
            parcel.readString()
        )

        /**
         * Returns an all-null array of the requested size.
         */
        override fun newArray(size: Int) = arrayOfNulls<CommentBubbleDialogButton>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentBubbleDialogButton> = Creator()
    }

}
