/*
 * Parcels a single nullable status as a presence flag followed by the value, and restores it
 * through CREATOR in the same order.
 */
package com.ximalaya.ting.kid.domain.model.hardWare

import android.os.Parcel
import android.os.Parcelable

data class WebParentVerityDialogBean(
    var status: Int?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null writes only 0; a status of 0 writes 1 then 0, so it reads back as 0 rather than
        // null.
        status?.run{
            parcel.writeInt(1)
            parcel.writeInt(status?:0)
        }?:run{
            parcel.writeInt(0)
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WebParentVerityDialogBean> {
            override fun createFromParcel(parcel: Parcel): WebParentVerityDialogBean {
                return WebParentVerityDialogBean(
                    parcel.readInt().run {
                        // Reads the value only after a nonzero flag.
                        if (this == 0) null else
                            parcel.readInt()
                    }
                )
            }

            override fun newArray(size: Int): Array<WebParentVerityDialogBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
