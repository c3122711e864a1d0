/*
 * Groups a level, a list of knowledge categories, a total and a link for passing through a Parcel.
 * Categories are written as a presence flag, a count and each KnowledgeCategoryBean inline, and
 * the total is written as a flag plus its value. createFromParcel mirrors that sequence and hands
 * each category to KnowledgeCategoryBean.CREATOR.
 */
package com.ximalaya.ting.kid.domain.model.sound

import android.os.Parcel
import android.os.Parcelable

/**
 * total has no default, so callers must always pass it, even when the value is null.
 */
data class KnowledgePointInfo(
    val level: String? = "",
    val categoryInfos: List<KnowledgeCategoryBean>? = emptyList(),
    val total: Int?,
    val link: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(level)
        // presence flag, then size and items
        if (categoryInfos == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(categoryInfos.size)
            for (bean in categoryInfos) {
                bean.writeToParcel(parcel, flags)
            }
        }
        if (total == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(total)
        }
        parcel.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KnowledgePointInfo> {
        override fun createFromParcel(parcel: Parcel): KnowledgePointInfo {
            val level = parcel.readString()
            val categories = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<KnowledgeCategoryBean>(size)
                for (index in 0 until size) {
                    list.add(KnowledgeCategoryBean.CREATOR.createFromParcel(parcel))
                }
                list
            }
            // This tests the flag with != 0 where the list reader above uses == 0, but both map a
            // 0 flag to null; for example, flag 1 followed by 12 yields a total of 12.
            val total = if (parcel.readInt() != 0) parcel.readInt() else null
            val link = parcel.readString()
            return KnowledgePointInfo(level, categories, total, link)
        }

        override fun newArray(size: Int): Array<KnowledgePointInfo?> {
            return arrayOfNulls(size)
        }
    }

}
