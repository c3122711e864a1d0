/*
 * Carries a page of knowledge cards with acquired and total counts and the last knowledge entry,
 * and flattens it into an Android Parcel. writeToParcel and CREATOR.createFromParcel are a pair
 * that must stay in lockstep. Each nullable field is preceded by an int marker, 0 for null and 1
 * for present. The two card lists are written as marker, size, then each item through
 * KnowledgeCardItemInfo's own parcel methods.
 */
package com.ximalaya.ting.kid.domain.model.knowledge

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class KnowledgeCardInfo(

    val acquiredKnowledgeCount: Int? = 0,

    val totalKnowledgeCount: Int? = 0,

    val albumKnowledgeCards: List<KnowledgeCardItemInfo>? = emptyList(),

    val recordKnowledgeCards: List<KnowledgeCardItemInfo>? = emptyList(),

    val lastKnowledgeName: String?,

    val lastKnowledgeOrderNo: Int?,

    val pageNum: Int = 0,

    val pageSize: Int = 0,

    val total: Int = 0,

    val isLast: Boolean = true

) : Parcelable {
    /**
     * Writes fields in a fixed order that createFromParcel reads back in the same order. For
     * example, acquiredKnowledgeCount = 5 writes 1 then 5, while null writes only 0, so the reader
     * takes a second int only when the marker is nonzero.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            if (acquiredKnowledgeCount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(acquiredKnowledgeCount)
            }
            if (totalKnowledgeCount == null) {
                writeInt(0)
            }else{
                writeInt(1)
                writeInt(totalKnowledgeCount)
            }
            // A null list writes just 0, while an empty list writes 1 and then size 0, so the
            // reader can tell the two apart.
            if (albumKnowledgeCards == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(albumKnowledgeCards.size)
                albumKnowledgeCards.forEach { it.writeToParcel(out, flags) }
            }
            if (recordKnowledgeCards == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(recordKnowledgeCards.size)
                recordKnowledgeCards.forEach { it.writeToParcel(out, flags) }
            }
            // No presence marker here, because writeString stores null itself and readString
            // returns it.
            writeString(lastKnowledgeName)
            if (lastKnowledgeOrderNo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(lastKnowledgeOrderNo)
            }
            writeInt(pageNum)
            writeInt(pageSize)
            writeInt(total)
            // The Boolean is stored as the int 1 or 0, and the reader treats any nonzero value as
            // true.
            writeInt(if (isLast) 1 else 0)
        }
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<KnowledgeCardInfo> {

            override fun createFromParcel(parcel: Parcel): KnowledgeCardInfo {

                return parcel.run {

                    // A 0 marker yields null without reading a value; any other marker reads the
                    // following int as the count.
                    val acquiredKnowledgeCount = if (readInt() == 0) null else readInt()

                    val totalKnowledgeCount = if (readInt() == 0) null else readInt()

                    val albumKnowledgeCards = if (readInt() == 0) null else {
                        val count = readInt()
                        // The list is pre-sized with the written count and reads exactly that many
                        // items. Each item takes its own fields from the same parcel, which leaves
                        // the cursor at the start of the recordKnowledgeCards marker.
                        ArrayList<KnowledgeCardItemInfo>(count).apply {
                            repeat(count) {
                                add(KnowledgeCardItemInfo.CREATOR.createFromParcel(this@run))
                            }
                        }
                    }

                    val recordKnowledgeCards = if (readInt() == 0) null else {
                        val count = readInt()
                        ArrayList<KnowledgeCardItemInfo>(count).apply {
                            repeat(count) {
                                add(KnowledgeCardItemInfo.CREATOR.createFromParcel(this@run))
                            }
                        }
                    }

                    val lastKnowledgeName = readString()

                    val lastKnowledgeOrderNo = if (readInt() == 0) null else readInt()

                    val pageNum = readInt()
                    val pageSize = readInt()
                    val total = readInt()
                    val isLast = readInt() != 0

                    KnowledgeCardInfo(acquiredKnowledgeCount,totalKnowledgeCount, albumKnowledgeCards,
                        recordKnowledgeCards, lastKnowledgeName, lastKnowledgeOrderNo , pageNum,pageSize,total,isLast)
                }
            }

            override fun newArray(size: Int): Array<KnowledgeCardInfo?> = arrayOfNulls(size)
        }

    }
}
