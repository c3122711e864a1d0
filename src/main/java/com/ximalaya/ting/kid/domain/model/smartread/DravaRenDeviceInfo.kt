/*
 * Parcelable device record with nullable fields and up to two nested IxnoTraDeviceInfo entries.
 * writeToParcel writes an int flag before each nullable Long, Boolean and nested object: 0 means
 * null and 1 means a value follows. createFromParcel reads that flag to decide whether to read the
 * value. Both methods must keep exactly the same field order, because a Parcel stores no field
 * names.
 */
package com.ximalaya.ting.kid.domain.model.smartread

import android.os.Parcel
import android.os.Parcelable

data class DravaRenDeviceInfo(
        val license: String?,
        val uid: Long?,
        val deviceName: String?,
        val coverPic: String?,
        val res: Boolean?,
        val ixnoTraDevice: IxnoTraDeviceInfo? = null,
        val electronicRalbeMex: IxnoTraDeviceInfo? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(license)
        // Example: uid = 42 writes 1 and then 42L, while uid = null writes only 0, so the reader
        // skips readLong.
        if (uid == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(uid)
        }
        dest.writeString(deviceName)
        dest.writeString(coverPic)
        if (res == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The Boolean is stored as an int, 1 for true and 0 for false, and reading treats any
            // nonzero int as true.
            dest.writeInt(if (res) 1 else 0)
        }
        if (ixnoTraDevice == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            // Nested devices are written inline, not via writeParcelable, so reading calls
            // IxnoTraDeviceInfo.createFromParcel directly with no class loader.
            ixnoTraDevice.writeToParcel(dest, flags)
        }
        if (electronicRalbeMex == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            electronicRalbeMex.writeToParcel(dest, flags)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DravaRenDeviceInfo> {
        /**
         * Kotlin evaluates constructor arguments left to right, which keeps these reads in the
         * order they were written.
         */
        override fun createFromParcel(source: Parcel?) = DravaRenDeviceInfo(
                source!!.readString(),
                if (source.readInt() == 0) null else source.readLong(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() ==0) null else IxnoTraDeviceInfo.createFromParcel(source),
                if (source.readInt() == 0) null else IxnoTraDeviceInfo.createFromParcel(source)
        )

        override fun newArray(size: Int): Array<DravaRenDeviceInfo?> = arrayOfNulls(size)
    }
}
