/*
 * Holds a list of KnowledgeCardItemInfo entries and writes it to a Parcel as a presence flag, a
 * count and then each card through the card's own writeToParcel. createFromParcel reverses those
 * steps.
 */
package com.ximalaya.ting.kid.domain.model.knowledge

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep


@Keep
data class RecordKnowledgeCards(
    val recordKnowledgeCards: List<KnowledgeCardItemInfo>? = emptyList<KnowledgeCardItemInfo>()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null and empty differ in the stream: null writes only 0, while an empty list writes 1
        // then 0 and reads back as an empty list.
        if (recordKnowledgeCards == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(recordKnowledgeCards.size)
            for (info in recordKnowledgeCards) {
                info.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecordKnowledgeCards> = object : Parcelable.Creator<RecordKnowledgeCards> {
            override fun createFromParcel(parcel: Parcel): RecordKnowledgeCards {
                val list = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val cards = ArrayList<KnowledgeCardItemInfo>(size)
                    for (i in 0 until size) {
                        // Each card is rebuilt by KnowledgeCardItemInfo's CREATOR, which must
                        // consume exactly what its writeToParcel wrote, or every later card
                        // shifts.
                        cards.add(KnowledgeCardItemInfo.CREATOR.createFromParcel(parcel))
                    }
                    cards
                }
                return RecordKnowledgeCards(list)
            }

            override fun newArray(size: Int): Array<RecordKnowledgeCards?> {
                return arrayOfNulls(size)
            }
        }
    }
}
