/*
 * Holds an optional type, content and nested button, parcelled as two strings, then a 0/1 presence
 * marker, then the button's own fields only when the marker is 1.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

data class CommentBubbleDialog(
    val type: String? = null,
    val content: String? = null,
    val button: CommentBubbleDialogButton? = null
) : Parcelable {


    /**
     * Compares against the string "1", so a null or any other type gives false.
     */
    fun isEmoij(): Boolean {
        return type == "1"
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(content)
        // The marker lets createFromParcel skip the button read when it is null, keeping later
        // reads aligned with what was written.
        if (button == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            button.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<CommentBubbleDialog> {
        override fun createFromParcel(parcel: Parcel) = CommentBubbleDialog(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else CommentBubbleDialogButton.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<CommentBubbleDialog>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentBubbleDialog> = Creator()
    }
}
