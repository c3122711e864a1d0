/*
 * Bundles a list of knowledge content entries with an optional StatisticInfo and parcels them. The
 * list goes out as its size followed by each KnowledgeItemInfo. A 0 or 1 marker then decides
 * whether StatisticInfo's own fields follow.
 */
package com.ximalaya.ting.kid.domain.model.knowledge

import android.os.Parcel
import android.os.Parcelable

data class KnowledgeInfo(val knowledgeContents: List<KnowledgeItemInfo> = emptyList(), val statistic: StatisticInfo? = null) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            // The list is non-nullable, so no presence marker comes before the size, and an empty
            // list writes only 0.
            writeInt(knowledgeContents.size)
            knowledgeContents.forEach { it.writeToParcel(out,flags) }
            if (statistic == null) {
                writeInt(0)
            } else {
                writeInt(1)
                statistic.writeToParcel(out,flags)
            }
        }
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<KnowledgeInfo> {

            override fun createFromParcel(parcel: Parcel): KnowledgeInfo {

                return parcel.run {

                    val count = readInt()
                    val knowledgeContents =  ArrayList<KnowledgeItemInfo>(
                        count
                    ).apply {
                        repeat(count) {
                            add(KnowledgeItemInfo.CREATOR.createFromParcel(this@run))
                        }
                    }

                    // Reading the marker before calling StatisticInfo.CREATOR keeps the cursor
                    // aligned; a 0 marker returns null and reads nothing further.
                    val statistic =  if (readInt() == 0) null else StatisticInfo.CREATOR.createFromParcel(this@run)

                    KnowledgeInfo(knowledgeContents,statistic)
                }
            }

            override fun newArray(size: Int): Array<KnowledgeInfo?> = arrayOfNulls(size)
        }
    }
}
