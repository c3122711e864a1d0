/*
 * Wraps an optional list of EmojiTheme and parcels it by handing each item to EmojiTheme's own
 * writer and reader. The null flag and the size come before the items, so createFromParcel must
 * read them in that order. An empty list is written as flag 1 and size 0, and it comes back as an
 * empty list, not null.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

data class EmojiInfo(
    val emojiThemes: List<EmojiTheme>? = null
) : Parcelable {

    // A leading 0 marks a null list; 1 is followed by the size and the items.
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        if (emojiThemes == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(emojiThemes.size)
            emojiThemes.forEach { it.writeToParcel(this, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EmojiInfo> {
        override fun createFromParcel(parcel: Parcel): EmojiInfo {
            val list = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val themes = ArrayList<EmojiTheme>(size)
                // Items are read one after another from the current parcel position. Each CREATOR
                // call consumes exactly the four fields EmojiTheme wrote, so a size of 2 reads two
                // consecutive four-field blocks.
                repeat(size) { themes.add(EmojiTheme.CREATOR.createFromParcel(parcel)) }
                themes
            }
            return EmojiInfo(list)
        }

        override fun newArray(size: Int): Array<EmojiInfo?> {
            return arrayOfNulls(size)
        }
    }
}
