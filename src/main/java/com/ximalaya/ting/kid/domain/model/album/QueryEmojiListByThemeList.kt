/*
 * Wraps an optional list of EmoijThemeBean items for Parcel transport. writeToParcel writes a null
 * flag and a count, then lets each item write itself. CREATOR reads the flag and count and
 * rebuilds each item through EmoijThemeBean.CREATOR, so each item's own write and read must match.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

data class QueryEmojiListByThemeList(
    val emojiItems:List<EmoijThemeBean>?
):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // A null list writes only flag 0; an empty list writes 1 and then 0.
            if (emojiItems == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(emojiItems.size)
                for (album in emojiItems) {
                    // Each item writes into this same parcel in turn, so the items sit back to
                    // back after the count.
                    album.writeToParcel(this,flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QueryEmojiListByThemeList> {
            override fun createFromParcel(source: Parcel): QueryEmojiListByThemeList {
                return QueryEmojiListByThemeList(source.run {
                    if (readInt() == 0) null else run {
                        val emojiList = mutableListOf<EmoijThemeBean>()
                        // The count is read once when the range is built, before the first item is
                        // read from source.
                        for (index in 0 until readInt()) {
                            emojiList.add(EmoijThemeBean.CREATOR.createFromParcel(source))
                        }
                        emojiList
                    }
                })
            }

            override fun newArray(size: Int): Array<QueryEmojiListByThemeList?> {
                return arrayOfNulls(size)
            }
        }
    }
}
