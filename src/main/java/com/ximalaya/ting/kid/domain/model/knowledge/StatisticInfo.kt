/*
 * Carries four optional counts and lets them travel through an Android Parcel. writeToParcel
 * stores each count as a presence flag, followed by the value only when it is present. CREATOR
 * reads them back in the same fixed order, so a null count comes back as null rather than the
 * default 0.
 */
package com.ximalaya.ting.kid.domain.model.knowledge

import android.os.Parcel
import android.os.Parcelable

data class StatisticInfo(
    val commonSayingNum: Int? = 0,
    val historicalFigureNum: Int? = 0,
    val idiomNum: Int? = 0,
    val wisecrackNum: Int? = 0
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Each field is written as 0 when null, or as 1 followed by the value; for example
     * commonSayingNum = 5 becomes the ints 1, 5, while a null becomes just 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) =
        with(out) {
            if (null == commonSayingNum) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(commonSayingNum)
            }
            if (null == historicalFigureNum) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(historicalFigureNum)
            }
            if (null == idiomNum) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(idiomNum)
            }
            if (null == wisecrackNum) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(wisecrackNum)
            }
        }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StatisticInfo> {
            // Each flag is read before deciding whether to read a value, so the field order here
            // must match writeToParcel exactly or later counts are read from the wrong slots.
            override fun createFromParcel(parcel: Parcel): StatisticInfo {
                return StatisticInfo(
                    commonSayingNum =
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    historicalFigureNum =
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    idiomNum =
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    wisecrackNum =
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<StatisticInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
