/*
 * Holds a total count plus an optional list of PracticeKnowledgeCard, and parcels them as one
 * unit. Each card is written inline by its own writeToParcel and read back through
 * PracticeKnowledgeCard.CREATOR, so both sides must handle exactly the same values in the same
 * order.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PracticeKnowledgeCardResult(
    val totalCount: Int = 0,
    val cards: List<PracticeKnowledgeCard>? = null
) : Parcelable{
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(totalCount)
        // A leading 0 or 1 keeps null apart from an empty list. Null writes only 0, while an empty
        // list writes 1 and then size 0, and it comes back as an empty list.
        if (cards == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(cards.size)
            for (card in cards) {
                card.writeToParcel(out, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<PracticeKnowledgeCardResult> {
        override fun createFromParcel(parcel: Parcel): PracticeKnowledgeCardResult {
            val totalCount = parcel.readInt()
            val cards = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // For two cards, the values after totalCount are 1, 2, card one and then card two.
                // List(size) calls createFromParcel once per card, in the order they were written.
                List(size) {
                    PracticeKnowledgeCard.CREATOR.createFromParcel(parcel)
                }
            }
            return PracticeKnowledgeCardResult(totalCount, cards)
        }

        override fun newArray(size: Int): Array<PracticeKnowledgeCardResult?> = arrayOfNulls(size)
    }
}
