/*
 * Flattens a response code, message and optional network bean into a Parcel and restores them; the
 * bean's fields are written inline after a presence flag, so the reader must hand the parcel to
 * HardwareCheckNetWorkBean.CREATOR at exactly that position.
 */
package com.ximalaya.ting.kid.domain.model.hardWare

import android.os.Parcel
import android.os.Parcelable

data class HardwareCheckNetWorkInfo(
    var ret: Int = 0,
    var msg: String? = "",
    val data: HardwareCheckNetWorkBean?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ret)
        parcel.writeString(msg)
        // Null data writes only the 0 flag, so the reader stops there instead of reading bean
        // fields.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data?.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HardwareCheckNetWorkInfo> {
            override fun createFromParcel(parcel: Parcel): HardwareCheckNetWorkInfo {
                return HardwareCheckNetWorkInfo(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt().run {
                        // Any nonzero flag means the bean's fields follow.
                        if (this == 0) null else
                            HardwareCheckNetWorkBean.CREATOR.createFromParcel(parcel)
                    }
                )
            }

            override fun newArray(size: Int): Array<HardwareCheckNetWorkInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
