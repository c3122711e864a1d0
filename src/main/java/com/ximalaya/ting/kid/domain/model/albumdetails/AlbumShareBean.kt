/*
 * Holds an album's share data (content text, expiry string, label type and link) and serialises it
 * to a Parcel. The strings are written directly, while the nullable labelType is preceded by an
 * int presence flag. createFromParcel reads the values in the same sequence, so adding or
 * reordering a field means changing both methods together.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

data class AlbumShareBean(
        val content: String? = "",
        val expireTime: String? = "",
        val labelType: Int?,
        val linkUrl: String? = ""
) : Parcelable {

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(content)
                out.writeString(expireTime)
                // A 0 flag with no following int marks a null labelType. A value of 3, for
                // example, is written as 1 then 3.
                if (labelType == null) {
                        out.writeInt(0)
                } else {
                        out.writeInt(1)
                        out.writeInt(labelType)
                }
                // linkUrl comes after the labelType flag and value, which is why the reader takes
                // it as the fourth and final value.
                out.writeString(linkUrl)

        }
        companion object CREATOR: Parcelable.Creator<AlbumShareBean> {
                override fun createFromParcel(parcel: Parcel): AlbumShareBean {
                        // The reader decides whether to consume the labelType int only after
                        // checking the flag, so that linkUrl is read from the correct position.
                        return AlbumShareBean(
                                parcel.readString(),
                                parcel.readString(),
                                if (parcel.readInt() == 0) null else parcel.readInt(),
                                parcel.readString()
                        )
                }

                override fun newArray(size: Int): Array<AlbumShareBean?> {
                        return arrayOfNulls(size)
                }
        }
}
