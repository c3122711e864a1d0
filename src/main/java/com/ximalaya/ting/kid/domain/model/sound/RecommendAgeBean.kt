/*
 * Carries an age recommendation across a Parcel by writing fields in declaration order and reading
 * them back in that order, and adds a helper that parses the age string.
 */
package com.ximalaya.ting.kid.domain.model.sound

import android.os.Parcel
import android.os.Parcelable

data class RecommendAgeBean(
    val age: String? = "",
    val ageAppropriateResults: String? = "",
    val revisedRecommendation: Int?
) : Parcelable {
    /**
     * Reads in the same order writeToParcel wrote; the Int is read only after a non-zero presence
     * flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(age)
        parcel.writeString(ageAppropriateResults)
        // A null value writes flag 0 alone, while 5 writes the ints 1 and 5.
        revisedRecommendation.run {
            parcel.writeInt(if (this == null) 0 else 1)
            this?.also { parcel.writeInt(it) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecommendAgeBean> {
            override fun createFromParcel(parcel: Parcel): RecommendAgeBean =
                RecommendAgeBean(parcel)

            override fun newArray(size: Int): Array<RecommendAgeBean?> {
                return arrayOfNulls(size)
            }
        }

        // Falls back to 12 when the age can't be parsed.
        fun getAgeInt(recommendAgeBean: RecommendAgeBean): Int = try {
            // A null age gives 0 here, while blank or non-numeric text, such as the default "",
            // makes toInt throw and falls back.
            recommendAgeBean.age?.toInt() ?: 0
        } catch (e: Exception) {
            12
        }
    }
}
