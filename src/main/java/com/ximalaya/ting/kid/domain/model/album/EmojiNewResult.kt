/*
 * Carries one flag telling whether new emoji are available, and parcels it as a single int.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

data class EmojiNewResult(
    val hasNewEmoji: Boolean = false
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (hasNewEmoji) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EmojiNewResult> {
        override fun createFromParcel(parcel: Parcel): EmojiNewResult {
            // Any non-zero int reads as true, so the 1 or 0 written by writeToParcel round-trips
            // exactly.
            return EmojiNewResult(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<EmojiNewResult?> {
            return arrayOfNulls(size)
        }
    }
}
