/*
 * Holds a popup's title and description text and writes them to a parcel as two strings, title
 * first. The creator reads them back in that order, so swapping either side swaps the fields.
 */
package com.ximalaya.ting.kid.domain.model.vip

import android.os.Parcel
import android.os.Parcelable

/**
 * 弹框数据
 */
data class PopupInfo(
        val title: String? = "",//标题
        val copywriting: String? = ""//文本描述
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.run {
            writeString(title)
            writeString(copywriting)
        }
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PopupInfo> {
            // readString may return null, so either field can be null after a round trip.
            override fun createFromParcel(parcel: Parcel)=parcel.run {PopupInfo(readString(), readString())}
            override fun newArray(size: Int): Array<PopupInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
