/*
 * Parcelable snapshot of one device: three nullable strings, then the online, charging and battery
 * ints and two memory Longs. All eight fields are written and read in one fixed order.
 * DravaRenDeviceInfo embeds instances of this class inline through these two methods.
 */
package com.ximalaya.ting.kid.domain.model.smartread

import android.os.Parcel
import android.os.Parcelable

data class IxnoTraDeviceInfo(
        val sn: String?,
        val deviceName: String?,
        val coverPic: String?,
        var online: Int,
        var charging: Int,
        var battery: Int,
        var maxMemory: Long,
        var freeMemory: Long
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sn)
        dest.writeString(deviceName)
        dest.writeString(coverPic)
        dest.writeInt(online)
        dest.writeInt(charging)
        dest.writeInt(battery)
        dest.writeLong(maxMemory)
        dest.writeLong(freeMemory)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<IxnoTraDeviceInfo> {
        override fun createFromParcel(source: Parcel?) = IxnoTraDeviceInfo(
                source!!.readString(), source.readString(), source.readString(),
                source.readInt(), source.readInt(), source.readInt(), source.readLong(), source.readLong()
        )

        override fun newArray(size: Int): Array<IxnoTraDeviceInfo?> = arrayOfNulls(size)
    }
}
