/*
 * Carries a popup's picture URL, jump URL and data tag, all optional, and lets them travel through
 * a Parcel or through Java serialization.
 */
package com.ximalaya.ting.kid.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.Serializable

/**
 * 全屏播放器弹框
 */
@Keep
data class PlayerSkinPopup(
    val picUrl: String? = null,
    val jumpUrl: String? = null,
    val dataTag: String? = null
) : Parcelable,
    Serializable {
    override fun describeContents(): Int = 0

    /**
     * Writes the three strings in declaration order; createFromParcel reads them back in this same
     * order, so both must be changed together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(picUrl)
        out.writeString(jumpUrl)
        out.writeString(dataTag)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerSkinPopup> = object : Parcelable.Creator<PlayerSkinPopup> {
            override fun createFromParcel(`in`: Parcel) = PlayerSkinPopup(
                `in`.readString(), `in`.readString(), `in`.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<PlayerSkinPopup>(size)
        }
    }
}
