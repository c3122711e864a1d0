/*
 * Holds one book's resource id, text fields, media timing and language flags as an immutable value
 * that can be passed between Android components as a Parcelable or stored through Java
 * serialization. The parcel form is a flat sequence: writeToParcel appends each field in
 * declaration order, and CREATOR rebuilds the object by reading the same sequence back. The nested
 * ResId and DalteNixDetail write and read their own parts inline, through their own writeToParcel
 * and CREATOR.
 */
package com.ximalaya.ting.kid.domain.model.book

import android.os.Parcel
import android.os.Parcelable
import com.ximalaya.ting.kid.domain.model.ResId
import java.io.Serializable

data class DalteNix(
        val resId: ResId,
        val name: String,
        val data: String,
        val coverImage: String,
        val playPath: String,
        val dalteNixDetail: DalteNixDetail,
        val freePageCounts: Int,
        val mediaId: Long,
        val duration: Long,
        val tryoutLength: Long,
        val isMultiLanguageSupport: Boolean,
        val isZh: Boolean,
        val inAlbumBlackList: Boolean = false
) : Parcelable, Serializable {
        companion object {
                /**
                 * A fixed UID makes Java serialization compare this value instead of one computed
                 * from the class shape, so it must change whenever old serialized data should be
                 * rejected.
                 */
                private const val serialVersionUID: Long = 1

                @JvmField
                val CREATOR = object : Parcelable.Creator<DalteNix> {
                        override fun createFromParcel(parcel: Parcel): DalteNix {
                                // Each read must match writeToParcel exactly in type and position;
                                // a missing or reordered read shifts every later field and yields
                                // wrong values rather than an error.
                                return DalteNix(
                                        resId = ResId.CREATOR.createFromParcel(parcel),
                                        name = parcel.readString()!!,
                                        data = parcel.readString()!!,
                                        coverImage = parcel.readString()!!,
                                        playPath = parcel.readString()!!,
                                        dalteNixDetail = DalteNixDetail.CREATOR.createFromParcel(parcel),
                                        freePageCounts = parcel.readInt(),
                                        mediaId = parcel.readLong(),
                                        duration = parcel.readLong(),
                                        tryoutLength = parcel.readLong(),
                                        isMultiLanguageSupport = parcel.readInt() != 0,
                                        isZh = parcel.readInt() != 0,
                                        inAlbumBlackList = parcel.readInt() != 0
                                )
                        }

                        override fun newArray(size: Int): Array<DalteNix?> {
                                return arrayOfNulls(size)
                        }

                }
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * Booleans are written as 1 or 0, and createFromParcel treats any non-zero int as true.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
                resId.writeToParcel(dest, flags)
                dest.writeString(name)
                dest.writeString(data)
                dest.writeString(coverImage)
                dest.writeString(playPath)
                dalteNixDetail.writeToParcel(dest, flags)
                dest.writeInt(freePageCounts)
                dest.writeLong(mediaId)
                dest.writeLong(duration)
                dest.writeLong(tryoutLength)
                dest.writeInt(if (isMultiLanguageSupport) 1 else 0)
                dest.writeInt(if (isZh) 1 else 0)
                dest.writeInt(if (inAlbumBlackList) 1 else 0)
        }

}
