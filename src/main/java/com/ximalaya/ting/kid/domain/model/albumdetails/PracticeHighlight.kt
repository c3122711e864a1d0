/*
 * Carries one practice paragraph highlight (ids, paragraph text, image, an optional best comment
 * and a comment count) and flattens it to an Android Parcel and back. writeToParcel and the Parcel
 * constructor must visit the fields in the same order and with the same types, or every later
 * field is read misaligned.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PracticeHighlight(
    val paragraphId: String? = null,
    val recordId: Long = 0L,
    val trackId: Long = 0L,
    val paragraphName: String? = "",
    val paragraphText: String? = "",
    val imageUrl: String? = "",
    val bestComment: PracticeBestComment? = null,
    val commentCount: Int = 0
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else PracticeBestComment.CREATOR.createFromParcel(parcel),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paragraphId)
        parcel.writeLong(recordId)
        parcel.writeLong(trackId)
        parcel.writeString(paragraphName)
        parcel.writeString(paragraphText)
        parcel.writeString(imageUrl)
        // An int flag of 0 or 1 comes before the optional comment so the reader knows whether
        // comment fields follow; a null comment writes only the 0.
        if (bestComment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bestComment.writeToParcel(parcel, flags)
        }
        parcel.writeInt(commentCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR provides the CREATOR field that Parcelable requires;
     * PracticeHighlightResult also calls it directly to read each nested highlight.
     */
    companion object CREATOR : Parcelable.Creator<PracticeHighlight> {
        override fun createFromParcel(parcel: Parcel): PracticeHighlight {
            return PracticeHighlight(parcel)
        }

        override fun newArray(size: Int): Array<PracticeHighlight?> {
            return arrayOfNulls(size)
        }
    }

}
