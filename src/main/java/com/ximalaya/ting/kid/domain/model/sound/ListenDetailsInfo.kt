/*
 * Holds one page of listening records plus paging metadata (current page, page size, total size,
 * last-page flag), made Parcelable with the same presence-marker scheme. The record list is
 * written as a marker, then a count, then each ListenDetailsBean inline via its own writeToParcel.
 * createFromParcel reads these back in exactly that order.
 */
package com.ximalaya.ting.kid.domain.model.sound

import android.os.Parcel
import android.os.Parcelable

data class ListenDetailsInfo constructor(
    val tingListRecordList: List<ListenDetailsBean>? = emptyList(),
    val currentPage: Int?,
    val pageSize: Int?,
    val totalSize: Int?,
    val isLast: Boolean?
) : Parcelable {

    /**
     * A null list writes only 0. An empty list writes 1 and then a count of 0, so it comes back as
     * an empty list, not null. With two records, the output is 1, 2, then both beans' fields in
     * sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (tingListRecordList == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(tingListRecordList.size)
            for (element in tingListRecordList)
                element.writeToParcel(parcel, flags)
        }
        if (currentPage == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(currentPage)
        }
        if (pageSize == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(pageSize)
        }
        if (totalSize == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(totalSize)
        }
        if (isLast == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (isLast) 1 else 0)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ListenDetailsInfo> {
        override fun createFromParcel(parcel: Parcel) = ListenDetailsInfo(
            if (parcel.readInt() == 0)
                null
            else {
                // Elements are written back to back after their count, without per-element markers
                val size = parcel.readInt()
                // Presized to the count that was read, so adding the elements does not regrow the
                // list.
                val list = ArrayList<ListenDetailsBean>(size)
                repeat(size) { list.add(ListenDetailsBean.CREATOR.createFromParcel(parcel)) }
                list
            },
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<ListenDetailsInfo?> = arrayOfNulls(size)
    }
}
