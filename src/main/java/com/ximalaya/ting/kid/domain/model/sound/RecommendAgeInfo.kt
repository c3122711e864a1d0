/*
 * Carries a nullable list of age recommendations and a link across a Parcel, writing a presence
 * flag and a count before each element's own parcel format.
 */
package com.ximalaya.ting.kid.domain.model.sound

import android.os.Parcel
import android.os.Parcelable

data class RecommendAgeInfo(
    val albumRecommendations: List<RecommendAgeBean>? = emptyList(),
    val link: String? = null
) : Parcelable {
    /**
     * Mirrors writeToParcel: flag 0 restores null; otherwise it reads a count, then that many
     * elements through RecommendAgeBean.CREATOR, then the link.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            if (it == 0) null else {
                val size = parcel.readInt()
                ArrayList<RecommendAgeBean>(size).apply {
                    repeat(size) { add(RecommendAgeBean.CREATOR.createFromParcel(parcel)) }
                }
            }
        },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty list writes 1, 0 and reads back as an empty list, not null, and a two-item list
        // writes 1, 2 followed by both elements.
        albumRecommendations.run {
            if (this == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(size)
                forEach { it.writeToParcel(parcel, flags) }
            }
        }
        parcel.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecommendAgeInfo> {
            override fun createFromParcel(parcel: Parcel): RecommendAgeInfo =
                RecommendAgeInfo(parcel)

            override fun newArray(size: Int): Array<RecommendAgeInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
