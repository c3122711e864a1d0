/*
 * Flattens a Wi-Fi name and signal strength into a Parcel and rebuilds them, with writer and
 * CREATOR using one order: name string, then a presence flag, then the strength only when present.
 */
package com.ximalaya.ting.kid.domain.model.hardWare

import android.os.Parcel
import android.os.Parcelable

data class HardwareCheckNetWorkBean(
    val wifiName: String? = "",
    val wifiRSSI: Int? = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(wifiName)
        // A null strength is written as a single 0 flag; a value such as -60 is written as 1
        // followed by -60.
        wifiRSSI?.run{
            parcel.writeInt(1)
            parcel.writeInt(wifiRSSI?:0)
        }?:run{
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HardwareCheckNetWorkBean> {
            override fun createFromParcel(parcel: Parcel): HardwareCheckNetWorkBean {
                return HardwareCheckNetWorkBean(
                    parcel.readString(),
                    parcel.readInt().run {
                        // A 0 flag restores null without reading further.
                        if (this == 0) null else
                            parcel.readInt()
                    }
                )
            }

            override fun newArray(size: Int): Array<HardwareCheckNetWorkBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
