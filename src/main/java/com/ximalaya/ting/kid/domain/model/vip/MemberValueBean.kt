/*
 * Holds one membership benefit's title and subtitle and writes them to a parcel as two strings,
 * title first. createFromParcel reads them back in the same order. Both component classes above
 * embed it inline by calling these methods directly.
 */
package com.ximalaya.ting.kid.domain.model.vip

import android.os.Parcel
import android.os.Parcelable

data class MemberValueBean(
        /**
         * 权益标题
         */
    val title: String? = "",
        /**
         * 权益描述
         */
    val subtitle: String? = ""
) : Parcelable {

    override fun describeContents()=0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subtitle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MemberValueBean> = object : Parcelable.Creator<MemberValueBean> {
            override fun createFromParcel(source: Parcel): MemberValueBean = MemberValueBean(
                source.readString(),
                source.readString()
            )
            override fun newArray(size: Int): Array<MemberValueBean?> = arrayOfNulls(size)
        }
    }
}
