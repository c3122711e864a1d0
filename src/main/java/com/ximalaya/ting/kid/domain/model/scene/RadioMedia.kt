/*
 * Carries one radio track entry with its radio and album data. It has no cover path or label type,
 * so its parcel layout ends after the two booleans. It can be passed as a Java Serializable object
 * or through Android's Parcel mechanism. writeToParcel and the nested Creator, exposed through
 * CREATOR, must agree field for field on order and type. A change to one that is not matched in
 * the other corrupts every field read after the mismatch.
 */
package com.ximalaya.ting.kid.domain.model.scene

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class RadioMedia(
        val radioId: Long,
        val index: Int,
        val radioName: String,
        val albumName: String,
        val title: String,
        val duration: Int,
        val trackId: Long,
        val vipType: Int,
        val albumId: Long,
        val isTryout: Boolean,
        val isClassContent: Boolean
) : Parcelable, Serializable {

    override fun describeContents() = 0

    /**
     * For example, vipType 1 makes only isVip true, and vipType 3 makes none of the three true.
     */
    fun isFree(): Boolean = vipType == 0

    fun isPay(): Boolean = vipType == 2

    fun isVip(): Boolean = vipType == 1

    companion object {

        private const val serialVersionUID = 1L

        @JvmField
        val CREATOR: Parcelable.Creator<RadioMedia> = Creator()
    }

    class Creator : Parcelable.Creator<RadioMedia> {
        /**
         * Reads in writeToParcel's order: long, int, three strings, int, long, int, long, then two
         * ints decoded as booleans.
         */
        override fun createFromParcel(parcel: Parcel): RadioMedia {
            return RadioMedia(
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
            )
        }

        override fun newArray(i: Int): Array<RadioMedia?> = arrayOfNulls(i)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(radioId)
        out.writeInt(index)
        out.writeString(radioName)
        out.writeString(albumName)
        out.writeString(title)
        out.writeInt(duration)
        out.writeLong(trackId)
        out.writeInt(vipType)
        out.writeLong(albumId)
        // Booleans are written as 1 or 0 ints, which the reader turns back into true or false with
        // a non-zero test.
        out.writeInt(if (isTryout) 1 else 0)
        out.writeInt(if (isClassContent) 1 else 0)
    }
}
