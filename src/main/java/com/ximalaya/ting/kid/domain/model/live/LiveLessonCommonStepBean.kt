/*
 * Holds the display and state fields of one lesson step and flattens them into an Android Parcel
 * and back. Fields are written and read by position, so writeToParcel and CREATOR must list them
 * in the same order.
 */
package com.ximalaya.ting.kid.domain.model.live

import android.os.Parcel
import android.os.Parcelable

data class LiveLessonCommonStepBean(

    val stepOrderNo: String? = "",

    val stepName: String? = "",

    val stepCoverUrl: String? = "",

    val businessType: String? = "",

    val stepId: String? = "",

    val stepStatus: String? = "",

    val packageId: String? = "",

    //是否可点击
    val canClick: Boolean = true,

    //点击之后的toast
    val clickToast: String? = "",

) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Strings go through writeString, which also records null, so the nullable fields need no
     * separate presence flag.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(stepOrderNo)
            writeString(stepName)
            writeString(stepCoverUrl)
            writeString(businessType)
            writeString(stepId)
            writeString(stepStatus)
            writeString(packageId)
            // canClick is stored as an int, 1 for true and 0 for false, and any nonzero value is
            // read back as true.
            writeInt(if (canClick) 1 else 0)
            writeString(clickToast)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveLessonCommonStepBean> {
            override fun createFromParcel(parcel: Parcel): LiveLessonCommonStepBean {
                // Reads follow the write order field by field, so a new field must be inserted at
                // the same position in both writeToParcel and here.
                return LiveLessonCommonStepBean(
                    stepOrderNo = parcel.readString(),
                    stepName = parcel.readString(),
                    stepCoverUrl = parcel.readString(),
                    businessType = parcel.readString(),
                    stepId = parcel.readString(),
                    stepStatus = parcel.readString(),
                    packageId = parcel.readString(),
                    canClick = parcel.readInt() != 0,
                    clickToast = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<LiveLessonCommonStepBean?> {
                return arrayOfNulls(size)
            }
        }
    }


}
