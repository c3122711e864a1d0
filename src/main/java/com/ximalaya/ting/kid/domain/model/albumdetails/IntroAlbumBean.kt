/*
 * Describes one intro section of an album (content, section title, type) and parcels it;
 * BaseModeAlbumInfo writes and reads these records inline inside its own parcel.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

//介绍专辑的布局
data class IntroAlbumBean(
    //全文内容
    val content: String? = "",
    //分段标题
    val title: String? = "",

    val type: Int?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntroAlbumBean> = Creator()
    }

    class Creator : Parcelable.Creator<IntroAlbumBean> {
        override fun createFromParcel(parcel: Parcel): IntroAlbumBean {
            return IntroAlbumBean(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<IntroAlbumBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(content)
            writeString(title)
            // The nullable type is encoded with a presence flag: null writes a single 0, while
            // type 5 writes 1 then 5, which createFromParcel checks before reading the value.
            type?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
        }
    }
}
