/*
 * Carries a nullable list of recommended sounds across a Parcel as a presence flag, a count and
 * then each element in its own parcel format.
 */
package com.ximalaya.ting.kid.domain.model.sound

import android.os.Parcel
import android.os.Parcelable

data class RecommendSoundItem(
    val groupList: List<RecommendSoundInfo>? = emptyList()
) : Parcelable {
    /**
     * Flag 0 restores null; otherwise the count sizes the ArrayList, and that many elements are
     * read through RecommendSoundInfo.CREATOR.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            if (it == 0) null else {
                val size = parcel.readInt()
                ArrayList<RecommendSoundInfo>(size).apply {
                    repeat(size) { add(RecommendSoundInfo.CREATOR.createFromParcel(parcel)) }
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty list writes 1, 0 and reads back empty, not null, and element order is kept.
        groupList.run {
            if (this == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(size)
                forEach { it.writeToParcel(parcel, flags) }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecommendSoundItem> {
            override fun createFromParcel(parcel: Parcel): RecommendSoundItem =
                RecommendSoundItem(parcel)

            override fun newArray(size: Int): Array<RecommendSoundItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
