/*
 * Carries one radio track entry, with its radio, album, cover and label data, and lets it cross
 * component boundaries in two ways: as a Java Serializable object, or through Android's Parcel
 * mechanism. For Parcel use, writeToParcel writes the fields in declaration order, and the nested
 * Creator reads them back in that same order. Android finds the Creator through the static CREATOR
 * field. Field order is the only contract between the two methods, so any field that is added,
 * removed or reordered must change in both.
 */
package com.ximalaya.ting.kid.domain.model.scene

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class IpRadioMedia(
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
        val isClassContent: Boolean,
        val coverPath: String,
        val labelType: Int
) : Parcelable, Serializable {

    /**
     * Each of the three tier checks reads the single vipType code. A code outside 0, 1 and 2 makes
     * all three return false.
     */
    fun isFree() = vipType == 0

    fun isPay() = vipType == 2

    fun isVip() = vipType == 1

    companion object {

        /**
         * A fixed stream version id, so Java serialization only accepts data written by a class
         * with the same value.
         */
        private const val serialVersionUID = 1L

        @JvmField
        val CREATOR: Parcelable.Creator<IpRadioMedia> = Creator()
    }

    class Creator : Parcelable.Creator<IpRadioMedia> {
        /**
         * Reads must follow writeToParcel exactly: long, int, three strings, int, long, int, long,
         * two boolean ints, string, int. One shifted read misassigns every field after it.
         */
        override fun createFromParcel(parcel: Parcel): IpRadioMedia {
            return IpRadioMedia(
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
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt()
            )
        }

        /**
         * Android uses this to size arrays of the type, and every slot starts as null.
         */
        override fun newArray(i: Int): Array<IpRadioMedia?> {
            return arrayOfNulls(i)
        }
    }

    override fun describeContents() = 0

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
        out.writeInt(if (isTryout) 1 else 0)
        out.writeInt(if (isClassContent) 1 else 0)
        out.writeString(coverPath)
        out.writeInt(labelType)
    }
}
