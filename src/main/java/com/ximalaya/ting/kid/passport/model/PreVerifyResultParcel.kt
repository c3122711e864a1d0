/*
 * Wraps a quick-login pre-verify result so it can be passed across Android Parcel boundaries.
 * convert builds one from a PreVerifyResult, writeToParcel flattens it, and the Creator rebuilds
 * it by reading the fields back in the same order.
 */
package com.ximalaya.ting.kid.passport.model

import android.os.Parcel
import android.os.Parcelable
import com.ximalaya.ting.android.basequicklogin.PreVerifyResult

data class PreVerifyResultParcel(
    val number: String?,
    val telecom: String?,
    val protocolName: String?,
    val protocolUrl: String?
) : Parcelable {

    /**
     * Writes the four strings in a fixed order that createFromParcel reads back identically;
     * reordering either side would swap fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(number)
        out.writeString(telecom)
        out.writeString(protocolName)
        out.writeString(protocolUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PreVerifyResultParcel> {
        override fun createFromParcel(parcel: Parcel): PreVerifyResultParcel {
            return PreVerifyResultParcel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PreVerifyResultParcel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreVerifyResultParcel> = PreVerifyResultParcel.Creator()

        fun convert(preVerifyResult: PreVerifyResult): PreVerifyResultParcel {
            // Carrier codes mapped to display names; unknown codes are kept as they are
            val map = mapOf(
                "CMCC" to "中国移动",
                "CUCC" to "中国联通",
                "CTCC" to "中国电信"
            )
            // Only telecom is translated; a null or unrecognized code falls through the elvis
            // operator unchanged.
            return PreVerifyResultParcel(
                preVerifyResult.number,
                map[preVerifyResult.telecom] ?: preVerifyResult.telecom,
                preVerifyResult.protocolName,
                preVerifyResult.protocolUrl
            )
        }
    }
}
