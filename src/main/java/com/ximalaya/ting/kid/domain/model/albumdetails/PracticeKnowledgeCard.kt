/*
 * Holds one knowledge card (ids, names, pinyin, image, type, an optional content list, unlock
 * state and owning record) and parcels every primary-constructor value. lineCount and isFront are
 * declared in the body, so they are neither parcelled nor part of equals, hashCode or copy. After
 * unparcelling they restart at 0 and true. Content items go through PracticeKnowledgeCardContent's
 * own parcel methods, and both directions must keep the same field order.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class PracticeKnowledgeCard(
    val knowledgeId: Long = 0L,
    val knowledgeName: String? = "",
    val knowledgeNameTts: String? = "",
    val cardImageUrl: String? = "",
    val knowledgeType: Int = 0,
    val knowledgeTypeName: String? = "",
    val knowledgePinyin: String? = "",
    val content: ArrayList<PracticeKnowledgeCardContent>? = null,
    var isUnlocked: Boolean = false,
    val recordName: String? = "",
    val recordId: Long
) : Parcelable {

    var lineCount = 0

    var isFront = true

    /**
     * recordId has no default, so every other caller must pass it. Here it is the final long read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            val count = parcel.readInt()
            ArrayList<PracticeKnowledgeCardContent>(count).apply {
                repeat(count) {
                    add(PracticeKnowledgeCardContent.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(knowledgeId)
        parcel.writeString(knowledgeName)
        parcel.writeString(knowledgeNameTts)
        parcel.writeString(cardImageUrl)
        parcel.writeInt(knowledgeType)
        parcel.writeString(knowledgeTypeName)
        parcel.writeString(knowledgePinyin)
        // Same list layout as in PracticeHighlightResult: a 0/1 flag, then the size and elements.
        // An empty list reads back as an empty ArrayList, while null stays null.
        if (content == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(content.size)
            content.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(if (isUnlocked) 1 else 0)
        parcel.writeString(recordName)
        parcel.writeLong(recordId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PracticeKnowledgeCard> {
        override fun createFromParcel(parcel: Parcel): PracticeKnowledgeCard {
            return PracticeKnowledgeCard(parcel)
        }

        override fun newArray(size: Int): Array<PracticeKnowledgeCard?> {
            return arrayOfNulls(size)
        }
    }

}
