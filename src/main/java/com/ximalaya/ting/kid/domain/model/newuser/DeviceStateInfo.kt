/*
 * Wraps the device activation time string so it can pass through an Android Parcel; the single
 * string is written and read back as is, null included.
 */
package com.ximalaya.ting.kid.domain.model.newuser

import android.os.Parcel
import android.os.Parcelable

data class DeviceStateInfo(
    // 设备激活时间
    val userActiveTime: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userActiveTime)
    }

    companion object CREATOR : Parcelable.Creator<DeviceStateInfo> {
        override fun createFromParcel(source: Parcel): DeviceStateInfo {
            // readString returns null when null was written.
            return DeviceStateInfo(source.readString())
        }

        override fun newArray(size: Int): Array<DeviceStateInfo?> {
            return arrayOfNulls(size)
        }

    }

}
