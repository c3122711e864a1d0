/*
 * Carries the data for the pop-up shown when an album's trial listening ends, including
 * whole-number prices that are exposed as decimals for display. The companion object CREATOR
 * serves as the Parcelable creator and must read the fields in exactly the order that
 * writeToParcel writes them.
 */
package com.ximalaya.ting.kid.domain.model.track

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * 试听结弹窗入场数据
 */
@Keep

data class AlbumTryListenEndPop (
    val albumId: Long,
    val coverPath:String?,
    val title: String?,
    val listeningDuration: Long,
    val haveKnowledgeNum: Int,
    val knowledgeTotalCount: Int,
    val knowledgeList: List<String>?,
    val trackCount: Int,
    val rmbPrice: Int,
    val vipRmbPrice: Int,
    val labelType: Int,
    // 付费类型字段
    val newPayType: Int
): Parcelable {
    /**
     * Divides by 100.0, so an rmbPrice of 990 shows as 9.9.
     */
    val showRmbPrice: Double
        get() = rmbPrice / 100.0
    val showVipRmbPrice: Double
        get() = vipRmbPrice / 100.0
    /**
     * True only when the VIP price is strictly lower, so equal prices such as 990 and 990 give
     * false.
     */
    fun hasVipDiscount(): Boolean {
        return vipRmbPrice < rmbPrice
    }

    companion object CREATOR : Parcelable.Creator<AlbumTryListenEndPop> {
        /**
         * Reads the fields by position in the order writeToParcel uses. A knowledgeList written as
         * null comes back as null from createStringArrayList.
         */
        override fun createFromParcel(parcel: Parcel): AlbumTryListenEndPop {
            return AlbumTryListenEndPop(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.createStringArrayList(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AlbumTryListenEndPop?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(albumId)
        dest.writeString(coverPath)
        dest.writeString(title)
        dest.writeLong(listeningDuration)
        dest.writeInt(haveKnowledgeNum)
        dest.writeInt(knowledgeTotalCount)
        dest.writeStringList(knowledgeList)
        dest.writeInt(trackCount)
        dest.writeInt(rmbPrice)
        dest.writeInt(vipRmbPrice)
        dest.writeInt(labelType)
        dest.writeInt(newPayType)
    }

}
