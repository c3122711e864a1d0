/*
 * Holds an age, an age-appropriate result text and an optional revised recommendation value,
 * parcelled field by field in the same order by writeToParcel and Creator; LevelInfoBean nests
 * these records inside its own parcel.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

//专辑对应的推荐是哪个概念的
data class LevelDetailBean(
    //适合年龄
    val age: String? = "",

    //适合成果
    val ageAppropriateResults: String? = "",

    //修正推荐
    val revisedRecommendation: Int?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LevelDetailBean> = Creator()
    }

    class Creator : Parcelable.Creator<LevelDetailBean> {
        override fun createFromParcel(parcel: Parcel): LevelDetailBean {
            return LevelDetailBean(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<LevelDetailBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(age)
            writeString(ageAppropriateResults)
            // Null writes only 0 and a value such as 2 writes 1 then 2, so the reader consumes one
            // or two ints to match.
            revisedRecommendation?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
        }
    }
}
