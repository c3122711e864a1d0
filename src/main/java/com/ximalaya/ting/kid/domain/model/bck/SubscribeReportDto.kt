/*
 * Carries three subscription-report values and parcels them by hand. writeToParcel writes the two
 * booleans as ints and then the url string, and CREATOR reads them back in that same order, so a
 * change on one side must be matched on the other.
 */
package com.ximalaya.ting.kid.domain.model.bck

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SubscribeReportDto(
        val isShowSubscribeReport: Boolean,
        val subscribeReportStatus: Boolean,
        val subscribeReportUrl: String? = "") : Parcelable {

    override fun describeContents(): Int {
        return 0

    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isShowSubscribeReport) 1 else 0)
        out.writeInt(if (subscribeReportStatus) 1 else 0)
        out.writeString(subscribeReportUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscribeReportDto> = object : Parcelable.Creator<SubscribeReportDto> {
            override fun createFromParcel(parcel: Parcel): SubscribeReportDto {
                // Any nonzero int reads back as true. A null url is read back as null, not as the
                // default empty string.
                return SubscribeReportDto(
                        isShowSubscribeReport = parcel.readInt() != 0,
                        subscribeReportStatus = parcel.readInt() != 0,
                        subscribeReportUrl = parcel.readString()
                )
            }

            override fun newArray(n: Int): Array<SubscribeReportDto?> {
                return arrayOfNulls(n)
            }
        }
    }

}
