/*
 * Holds one tab's name and type, plus the remembered index of its child tab, and makes it
 * Parcelable. writeToParcel and Creator.createFromParcel must handle the fields in the same order,
 * or the values shift.
 */
package com.ximalaya.ting.kid.domain.model.historyAndCollection

import android.os.Parcel
import android.os.Parcelable

/**
 * 我的收藏父集 父集tab列表 相应的子集tab少记录当前index
 */
data class ContainerTabBean(
    val tabName: String? = "",
    val tabType: Int? = -1,
    val childTabIndex: Int = 0
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(tabName)
        // A leading flag marks whether tabType is present
        if (tabType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(tabType)
        }
        out.writeInt(childTabIndex)
    }

    class Creator : Parcelable.Creator<ContainerTabBean> {

        override fun createFromParcel(parcel: Parcel): ContainerTabBean {
            // Reads in write order. A flag of 0 gives a null tabType; otherwise the next int is
            // the type, so ints 1, 5 give tabType 5.
            return ContainerTabBean(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ContainerTabBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContainerTabBean> = Creator()
    }
}
