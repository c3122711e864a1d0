/*
 * Describes one video item with its URL, a jump target and jump type, a cover and a sort value,
 * and passes it through Parcels. It is a plain class, not a data class, so it has no generated
 * equality or copy. CREATOR builds it by reading the Parcel directly.
 */
package com.ximalaya.ting.kid.domain.model.reading

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class VideoListBean(
        val videoUrl: String? = "",
        val jumpUrl: String? = "",
        val jumpType: Int = 0,
        val coverUrl: String? = "",
        val sorted: Int = 0
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(videoUrl)
        dest.writeString(jumpUrl)
        dest.writeInt(jumpType)
        dest.writeString(coverUrl)
        dest.writeInt(sorted)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoListBean> {
        override fun createFromParcel(parcel: Parcel): VideoListBean {
            // Reads string, string, int, string, int, matching the order in writeToParcel.
            return VideoListBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<VideoListBean?> {
            return arrayOfNulls(size)
        }
    }
}
