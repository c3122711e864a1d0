/*
 * Holds three nullable strings for a QR-code login and makes them Parcelable. They are written as
 * qrId, qrCode, h5Url and read back in that order, and because readString results are passed on
 * unchecked, a null field stays null after the round trip.
 */
package com.ximalaya.ting.kid.domain.model.login

import android.os.Parcel
import android.os.Parcelable

data class QrCodeLogin(
    val qrId: String? = null,
    val qrCode: String? = null,
    val h5Url: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(qrId)
        dest.writeString(qrCode)
        dest.writeString(h5Url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QrCodeLogin> = Creator()
    }

    class Creator : Parcelable.Creator<QrCodeLogin> {

        override fun createFromParcel(parcel: Parcel) =
                QrCodeLogin(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = Array<QrCodeLogin?>(size) { null }
    }

}
