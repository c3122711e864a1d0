/*
 * Lets Android pass the non-null sn, xmlyUid and productId through a Parcel, written by
 * writeToParcel and rebuilt by the nested Creator.
 */
package com.ximalaya.ting.kid.domain.model.speaker

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class UserSpeakerBean(
        val sn: String,
        val xmlyUid: Long,
        val productId: String
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes string, long, string in the same order createFromParcel reads them, so both sides
     * must change together.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.run {
            writeString(sn)
            writeLong(xmlyUid)
            writeString(productId)
        }
    }

    class Creator : Parcelable.Creator<UserSpeakerBean> {
        override fun createFromParcel(parcel: Parcel): UserSpeakerBean {
            // The !! throws if either parcelled string was null.
            return UserSpeakerBean(
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UserSpeakerBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserSpeakerBean> = Creator()
    }
}
