/*
 * Describes one selectable hobby tag with its album, image and IP fields, and a mutable checked
 * flag that callers can flip in place. writeToParcel and createFromParcel move the nine fields in
 * the same fixed order, so the two must change together.
 */
package com.ximalaya.ting.kid.domain.model.newuser

import android.os.Parcel
import android.os.Parcelable

data class HobbyTagBean(
    val albumPollType: Int,
    var checked: Boolean,
    val contentId: String? = "",
    val imageUrl: String? = "",
    val tagId: Int,
    val tagName: String? = "",
    val ipId: Int,
    val ipName: String? = "",
    val ipCoverPath: String? = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(albumPollType)
        // The Boolean is stored as an int: 1 for checked, 0 otherwise.
        parcel.writeInt(if (checked) 1 else 0)
        parcel.writeString(contentId)
        parcel.writeString(imageUrl)
        parcel.writeInt(tagId)
        parcel.writeString(tagName)
        parcel.writeInt(ipId)
        parcel.writeString(ipName)
        parcel.writeString(ipCoverPath)
    }

    companion object CREATOR : Parcelable.Creator<HobbyTagBean> {
        override fun createFromParcel(source: Parcel): HobbyTagBean {
            return HobbyTagBean(
                source.readInt(),
                source.readInt() != 0,
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readString(),
                source.readInt(),
                source.readString(),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<HobbyTagBean?> {
            return arrayOfNulls(size)
        }

    }
}
