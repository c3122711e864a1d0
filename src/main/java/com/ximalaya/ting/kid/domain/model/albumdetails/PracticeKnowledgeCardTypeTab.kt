/*
 * Describes one tab of knowledge cards grouped by a type id, with its display name, total and
 * unlocked counts and an optional card list, and parcels it. writeToParcel writes the four scalar
 * fields first and the card block last. createFromParcel reads them back in that fixed order
 * before it builds the tab through the constructor.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PracticeKnowledgeCardTypeTab(
    val knowledgeType: Int = 0,
    val knowledgeTypeName: String? = "",
    val totalCount: Int = 0,
    val unlockedCount: Int = 0,
    val cards: List<PracticeKnowledgeCard>? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(knowledgeType)
        out.writeString(knowledgeTypeName)
        out.writeInt(totalCount)
        out.writeInt(unlockedCount)
        // The card block is a presence flag, followed by the size and the cards only when the list
        // is non-null. This lets null and an empty list come back as distinct values.
        if (cards == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(cards.size)
            for (card in cards) {
                // Cards are written back to back with no separator. Each card's writeToParcel must
                // write exactly what PracticeKnowledgeCard.CREATOR reads, or every later card is
                // read from the wrong position.
                card.writeToParcel(out, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<PracticeKnowledgeCardTypeTab> {
        override fun createFromParcel(parcel: Parcel): PracticeKnowledgeCardTypeTab {
            val knowledgeType = parcel.readInt()
            val knowledgeTypeName = parcel.readString()
            val totalCount = parcel.readInt()
            val unlockedCount = parcel.readInt()
            // A tab with type 3, name "A", counts 10 and 4 and no cards reads back as 3, "A", 10,
            // 4 and then flag 0, which gives cards = null.
            val cards = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                List(size) {
                    PracticeKnowledgeCard.CREATOR.createFromParcel(parcel)
                }
            }
            return PracticeKnowledgeCardTypeTab(
                knowledgeType,
                knowledgeTypeName,
                totalCount,
                unlockedCount,
                cards
            )
        }

        override fun newArray(size: Int): Array<PracticeKnowledgeCardTypeTab?> = arrayOfNulls(size)
    }

}
