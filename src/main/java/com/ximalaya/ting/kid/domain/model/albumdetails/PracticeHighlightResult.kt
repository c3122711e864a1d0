/*
 * Wraps a total count and an optional list of highlights and parcels them. Each element is written
 * through PracticeHighlight's own writeToParcel and read back through its CREATOR, so the element
 * layout is defined there.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PracticeHighlightResult(
    val totalCount: Int = 0,
    val highlights: List<PracticeHighlight>? = null
): Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        if (parcel.readInt() == 0) null else {
            // count is the size written in writeToParcel and also serves as the list's initial
            // capacity.
            val count = parcel.readInt()
            ArrayList<PracticeHighlight>(count).apply {
                repeat(count) {
                    add(PracticeHighlight.CREATOR.createFromParcel(parcel))
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(totalCount)
        // The layout is totalCount, then a 0/1 presence flag, then the size and elements when a
        // list is present. An empty list writes 1 then 0 and reads back as an empty list, not as
        // null.
        if (highlights == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(highlights.size)
            highlights.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PracticeHighlightResult> {
        override fun createFromParcel(parcel: Parcel): PracticeHighlightResult {
            return PracticeHighlightResult(parcel)
        }

        override fun newArray(size: Int): Array<PracticeHighlightResult?> {
            return arrayOfNulls(size)
        }
    }
}
