/*
 * Parcels a response code, message and a required status bean in that order; the bean is written
 * inline with no presence flag of its own here, so createFromParcel reads ret and msg first and
 * then lets WebParentVerityDialogBean.CREATOR consume the rest.
 */
package com.ximalaya.ting.kid.domain.model.hardWare

import android.os.Parcel
import android.os.Parcelable

data class WebParentVerityDialogInfo(
    var ret: Int = 0,
    var msg: String? = "",
    var data: WebParentVerityDialogBean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ret)
        parcel.writeString(msg)
        // data is non-nullable, so the bean's own flag-and-value encoding is the only marker
        // written for it.
        data.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WebParentVerityDialogInfo> {
            override fun createFromParcel(parcel: Parcel): WebParentVerityDialogInfo {
                return WebParentVerityDialogInfo(
                    parcel.readInt(),
                    parcel.readString(),
                    WebParentVerityDialogBean.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<WebParentVerityDialogInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
