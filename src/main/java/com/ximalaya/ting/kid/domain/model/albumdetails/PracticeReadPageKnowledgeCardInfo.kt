/*
 * Wraps an optional list of knowledge cards so it can be passed through an Android Parcel. The
 * list is written as a presence flag, then its size, then each card's own fields. createFromParcel
 * mirrors that layout when it rebuilds the list.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * 章节知识卡信息
 */
@Keep
data class PracticeReadPageKnowledgeCardInfo(
    val cards: List<PracticeKnowledgeCard>? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PracticeReadPageKnowledgeCardInfo> {
        override fun createFromParcel(parcel: Parcel): PracticeReadPageKnowledgeCardInfo {
            return PracticeReadPageKnowledgeCardInfo(
                cards = parcel.run {
                    // A flag of 0 restores null. Any other flag is followed by the size read on
                    // the next line.
                    if (readInt() == 0) {
                        null
                    } else {
                        (0 until readInt()).mapTo(ArrayList()) {
                            PracticeKnowledgeCard.CREATOR.createFromParcel(this)
                        }
                    }
                },
            )
        }

        override fun newArray(size: Int): Array<PracticeReadPageKnowledgeCardInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            if (cards == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // An empty list writes flag 1 and size 0, so it comes back as an empty list rather
                // than null.
                writeInt(cards.size)
                cards.forEach { it.writeToParcel(this, flags) }
            }
        }
    }
}
