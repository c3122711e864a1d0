/*
 * Carries the content of a splash-screen advert and copies it through a Parcel as six strings,
 * read back in the same order they are written.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

//开屏广告内容
data class AdvertScreenBean(
    // 图片链接
    val screenPicUrl: String? = "",
    // 主色值1
    val colorValue1: String? = "",
    // 主色值2
    val colorValue2: String? = "",
    // 落地页类型
    val jumpType: String? = "",
    // 落地页地址
    val jumpUrl: String? = "",
    //开屏广告页广告标识
    val dataTag: String? = "",

    ) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdvertScreenBean> {
            // The arguments are read by position, so this order must match writeToParcel. A null
            // string that was written reads back as null, not as the empty-string default.
            override fun createFromParcel(parcel: Parcel) = AdvertScreenBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )

            override fun newArray(size: Int) = arrayOfNulls<AdvertScreenBean>(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Adding a field means writing it here and reading it in createFromParcel at the same
     * position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(screenPicUrl)
        parcel.writeString(colorValue1)
        parcel.writeString(colorValue2)
        parcel.writeString(jumpType)
        parcel.writeString(jumpUrl)
        parcel.writeString(dataTag)
    }
}
