/*
 * Models the items of a practice page as a sealed family: an image item that wraps one segment,
 * and a text item that adds display text plus start and end flags. Each subclass has its own
 * CREATOR and writes no marker of its own kind. Code that reads a parcel must therefore already
 * know which subclass it holds.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
sealed class PracticePageContentItem : Parcelable {

    data class SegmentImage(val segment: PracticeAlbumSegmentData) : PracticePageContentItem() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The image item's parcel is exactly the segment's own parcel, so SegmentImage.CREATOR
            // passes the whole parcel to PracticeAlbumSegmentData.CREATOR.
            segment.writeToParcel(out, flags)
        }

        companion object CREATOR : Parcelable.Creator<SegmentImage> {
            override fun createFromParcel(parcel: Parcel): SegmentImage {
                return SegmentImage(PracticeAlbumSegmentData.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<SegmentImage?> = arrayOfNulls(size)
        }

    }

    data class SegmentText(
        val segment: PracticeAlbumSegmentData,
        val displayText: String,
        val isSegmentStart: Boolean = true,
        val isSegmentEnd: Boolean = true
    ) : PracticePageContentItem() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The segment is written first, so PracticeAlbumSegmentData.CREATOR must read exactly
            // its own values before displayText is read.
            segment.writeToParcel(out, flags)
            out.writeString(displayText)
            // Both flags are written as 1 or 0 after displayText and are read back in the same
            // order, with isSegmentStart first.
            out.writeInt(if (isSegmentStart) 1 else 0)
            out.writeInt(if (isSegmentEnd) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<SegmentText> {
            override fun createFromParcel(parcel: Parcel): SegmentText {
                return SegmentText(
                    PracticeAlbumSegmentData.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<SegmentText?> = arrayOfNulls(size)
        }

    }

}
