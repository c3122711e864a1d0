/*
 * Holds one A/B test assignment and copies it into an Android Parcel and back. writeToParcel and
 * CREATOR must keep the same field order: the nullable matched flag comes first and the four
 * strings follow it.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

data class ABTestInfo(
    val matched: Boolean?,
    val xabtestId: String?,
    val expEnName: String?,
    val expGroupId: String?,
    val groupName: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ABTestInfo> {
            override fun createFromParcel(parcel: Parcel) = ABTestInfo(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<ABTestInfo>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The inner writeInt(1) runs before this outer call. So true is written as 1,1, false as
        // 1,0 and null as a single 0, which is the layout createFromParcel reads.
        parcel.writeInt(matched?.let {
            parcel.writeInt(1)
            if (it) 1 else 0
        } ?: 0)
        parcel.writeString(xabtestId)
        parcel.writeString(expEnName)
        parcel.writeString(expGroupId)
        parcel.writeString(groupName)
    }
}
