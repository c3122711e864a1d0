/*
 * Holds one listening-record entry (cover, title, duration, play count, label code, ids,
 * completion and authorization flags, price) and carries it through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must stay in lockstep. Strings are written directly.
 * Every other nullable field is written as an int presence marker (0 for null, 1 for present),
 * followed by its value only when present. paymentType derives a display label from labelType each
 * time it is read.
 */
package com.ximalaya.ting.kid.domain.model.sound

import android.os.Parcel
import android.os.Parcelable

data class ListenDetailsBean constructor(
    val albumCover: String? = "",
    val audioTitle: String? = "",
    val duration: Long?,
    val playCount: Long?,
    val labelType: Int?,
    val radioId: Long?,
    val albumId: Long?,
    val recordId: Long?,
    val isFinished: Int?,
    val isAuthorized: Boolean?,
    val price: SoundPriceBean?
) : Parcelable {
    /**
     * Computed on each access and never stored, so it is neither parcelled nor part of the
     * data-class equality. Codes 1, 2, 4 and 5 each map to their own label. Anything else, such as
     * 3 or null, gets the default label.
     */
    val paymentType: String
        get() = when (labelType) {
            1 -> "会员"
            2 -> "单购"
            4 -> "限免"
            5 -> "试听"
            else -> "免费"
        }

    /**
     * The write order is the wire layout, and createFromParcel reads in the same order. For
     * example, a null duration writes only a 0, so the reader consumes that one int and skips
     * readLong; moving one write without its read shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(albumCover)
        parcel.writeString(audioTitle)
        if (duration == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(duration)
        }
        if (playCount == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(playCount)
        }
        if (labelType == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(labelType)
        }
        if (radioId == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(radioId)
        }
        if (albumId == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(albumId)
        }
        if (recordId == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(recordId)
        }
        if (isFinished == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(isFinished)
        }
        if (isAuthorized == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The Boolean becomes int 1 or 0 after its marker, giving three states: absent, false
            // or true.
            parcel.writeInt(if (isAuthorized) 1 else 0)
        }
        if (price == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The price is written inline into the same parcel, so the price reader must consume
            // exactly what this writes. Any bytes left over would corrupt the next
            // ListenDetailsBean when these are packed into a list.
            price.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ListenDetailsBean> {
        /**
         * Constructor arguments are evaluated left to right, matching the write order. A null
         * string read back is passed explicitly, so the constructor's empty-string defaults never
         * apply here.
         */
        override fun createFromParcel(parcel: Parcel) = ListenDetailsBean(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else SoundPriceBean.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<ListenDetailsBean?> = arrayOfNulls(size)
    }
}
