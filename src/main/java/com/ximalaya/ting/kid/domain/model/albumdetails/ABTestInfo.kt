/*
 * Sends an A/B experiment assignment through a Parcel. The strings go straight through
 * writeString, which records null on its own. The nullable expGroupId gets an int marker.
 * createFromParcel reads the constructor arguments left to right in the same order as they are
 * written.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

data class ABTestInfo(
    val expEnName: String? = "", // 实验名字
    val expGroupId: Long?,  // 分组id
    val groupName: String? = "",  // 分组名称
    val matched: Boolean,  // 是否命中
    val xabtestId: String? = "" // 产品层级id
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(expEnName)
        // When expGroupId is null, only marker 0 is written and no long follows. The reader then
        // skips readLong.
        if (expGroupId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(expGroupId)
        }
        parcel.writeString(groupName)
        // matched is stored as 1 or 0 and read back as non-zero.
        parcel.writeInt(if (matched) 1 else 0)
        parcel.writeString(xabtestId)
    }

    companion object CREATOR : Parcelable.Creator<ABTestInfo> {
        override fun createFromParcel(parcel: Parcel) = ABTestInfo(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<ABTestInfo>(size)
    }
}
