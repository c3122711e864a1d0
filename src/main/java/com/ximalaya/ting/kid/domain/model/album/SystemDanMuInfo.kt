/*
 * Wraps an optional list of system bullet-screen items and writes it to a Parcel as a presence
 * flag, then a count, then each item in turn, using SystemDanMuBean's own parcel code for each
 * item.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

/**
 * 系统弹幕组
 */
data class SystemDanMuInfo(
    val bulletScreenVOList: List<SystemDanMuBean>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The leading 0 or 1 keeps a null list apart from an empty one: a null list writes only 0,
        // while an empty list writes 1 followed by a size of 0.
        if (bulletScreenVOList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bulletScreenVOList.size)
            bulletScreenVOList.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SystemDanMuInfo> = object :
            Parcelable.Creator<SystemDanMuInfo> {
            override fun createFromParcel(parcel: Parcel): SystemDanMuInfo {
                val list = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    // Sizes the list to the count written earlier and reads that many items. For
                    // example, three items appear in the parcel as 1, 3, then three item blocks.
                    ArrayList<SystemDanMuBean>(size).apply {
                        for (i in 0 until size) {
                            add(SystemDanMuBean.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
                return SystemDanMuInfo(list)
            }

            override fun newArray(size: Int): Array<SystemDanMuInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
