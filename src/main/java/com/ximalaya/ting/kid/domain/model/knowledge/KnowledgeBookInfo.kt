/*
 * Passes a listening-history summary (a list of book cards plus three texts) through an Android
 * Parcel using hand-written code. writeToParcel and CREATOR.createFromParcel must use the same
 * field order: first a null flag for the list, then its size and items, then subTitle, title and
 * weeklyListenCopywriting.
 */
package com.ximalaya.ting.kid.domain.model.knowledge

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class KnowledgeBookInfo(
    /**
     *  听书记录
     */
    val listenHistory: List<KnowledgeBookCardBean>?,

    val subTitle: String? = "",

    val title: String? = "",

    /**
     *  本周收听文案
     */
    val weeklyListenCopywriting: String? = ""
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The list is written as the flag 1, then its size, then each item; a null list writes
        // only 0. For example, two cards write 1, 2, card, card, and an empty list writes 1, 0 and
        // reads back as an empty list, not null.
        listenHistory?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { item -> item.writeToParcel(out, flags) }
        } ?: out.writeInt(0)
        out.writeString(subTitle)
        out.writeString(title)
        out.writeString(weeklyListenCopywriting)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KnowledgeBookInfo> = object : Parcelable.Creator<KnowledgeBookInfo> {

            override fun createFromParcel(parcel: Parcel): KnowledgeBookInfo {
                val listenHistory: List<KnowledgeBookCardBean>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt().let { size ->
                        val list = ArrayList<KnowledgeBookCardBean>(size)
                        repeat(size) {
                            // Each card is read with the creator that kotlinx.parcelize resolves
                            // for KnowledgeBookCardBean, so that creator has to read exactly what
                            // the card's own writeToParcel wrote.
                            list.add(parcelableCreator<KnowledgeBookCardBean>().createFromParcel(parcel))
                        }
                        list
                    }
                }
                val subTitle = parcel.readString()
                val title = parcel.readString()
                val weeklyListenCopywriting = parcel.readString()
                return KnowledgeBookInfo(listenHistory, subTitle, title, weeklyListenCopywriting)
            }

            override fun newArray(size: Int): Array<KnowledgeBookInfo?> = arrayOfNulls(size)
        }
    }
}
