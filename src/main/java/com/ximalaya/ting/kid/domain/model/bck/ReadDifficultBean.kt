/*
 * Holds five nullable strings and makes them Parcelable by hand. writeToParcel writes the fields
 * in declaration order, and Creator reads them back in that same order, so the two sequences must
 * change together.
 */
package com.ximalaya.ting.kid.domain.model.bck

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ReadDifficultBean(
    val id:String?,
    val quotaTitle:String?,
    val description:String?,
    val quotaValue:String?,
    val highlight:String?):Parcelable{
    companion object{
        const val DIFFICULT_HARD  = "2.0"
        const val DIFFICULT_NORMAL  = "1.0"
        @JvmField
        val CREATOR: Parcelable.Creator<ReadDifficultBean> = Creator()
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(id)
        out.writeString(quotaTitle)
        out.writeString(description)
        out.writeString(quotaValue)
        out.writeString(highlight)
    }

    class Creator : Parcelable.Creator<ReadDifficultBean> {
        override fun createFromParcel(parcel: Parcel): ReadDifficultBean? {
            // The reads are positional, so swapping any two calls would swap those field values.
            return ReadDifficultBean(parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString())
        }

        override fun newArray(size: Int): Array<ReadDifficultBean?> {
            return arrayOfNulls(size)
        }


    }
}
