/*
 * Holds a column's data and converts it to and from a Parcel: a last flag, a title, an optional
 * list of AlbumRecommendBean and an optional AlbumPackageHead. writeToParcel writes the boolean as
 * 1/0 and then the title. Each nullable field follows behind a 1/0 presence flag, and Creator
 * reads everything back in that exact order.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class MelleVexColumnInfo(
    var last: Boolean = true,
    var meaningTitle: String? = "",
    var albumVoList: List<AlbumRecommendBean>?,
    var secPageHeadVO: AlbumPackageHead?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (last) 1 else 0)
        out.writeString(meaningTitle)
        if (albumVoList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The !! is needed because albumVoList is a var, which Kotlin cannot smart-cast after
            // the null check.
            out.writeInt(albumVoList!!.size)
            for (item in albumVoList!!) {
                item.writeToParcel(out, flags)
            }
        }
        if (secPageHeadVO == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The flag 1 written just before this call is what makes Creator call
            // AlbumPackageHead.CREATOR, which must read exactly what this call writes.
            secPageHeadVO?.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<MelleVexColumnInfo> {
        override fun createFromParcel(parcel: Parcel): MelleVexColumnInfo {
            return MelleVexColumnInfo(
                parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val list = ArrayList<AlbumRecommendBean>(size)
                    for (index in 0 until size) {
                        list.add(AlbumRecommendBean.CREATOR.createFromParcel(parcel))
                    }
                    list
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    AlbumPackageHead.CREATOR.createFromParcel(parcel)
                } else {
                    null
                })
        }

        override fun newArray(size: Int): Array<MelleVexColumnInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MelleVexColumnInfo> = Creator()
    }
}
