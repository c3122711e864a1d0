/*
 * Carries one system bullet-screen item and moves it into and out of an Android Parcel.
 * writeToParcel and the CREATOR must handle the same fields in the same order. The nested
 * knowledge bean is preceded by an int flag that says whether it is present.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

/**
 * 系统的弹幕
 */
data class SystemDanMuBean(
    val bizId: String? = "",
    val bizType: Int,
    val bizValue: String? = "",
    val knowledgeBulletScreenVO: KnowledgeBulletScreenBean? = null,
    val dataType: Int = 0
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SystemDanMuBean> = object :
            Parcelable.Creator<SystemDanMuBean> {
            // Reads the fields in exactly the order writeToParcel wrote them. A string written as
            // null comes back null, so the "" defaults only apply when Kotlin code builds the
            // object directly.
            override fun createFromParcel(parcel: Parcel) = SystemDanMuBean(
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else KnowledgeBulletScreenBean.CREATOR.createFromParcel(
                    parcel
                ),
                parcel.readInt()
            )

            override fun newArray(size: Int): Array<SystemDanMuBean?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bizId)
        dest.writeInt(bizType)
        dest.writeString(bizValue)
        if (knowledgeBulletScreenVO == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            knowledgeBulletScreenVO.writeToParcel(dest, flags)
        }
        dest.writeInt(dataType)
    }

    override fun describeContents(): Int = 0
}
