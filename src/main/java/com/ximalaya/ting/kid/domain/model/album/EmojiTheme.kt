/*
 * Describes one emoji theme by type, id, name and cover image, and parcels these four fields in
 * declaration order. EmojiInfo reads its list items through this CREATOR, so the field order here
 * also fixes the layout of that list.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

data class EmojiTheme(
    val type: Int,
    val themeId: Long,
    val themeName: String? = null,
    val coverImageUrl: String? = null
) : Parcelable {
    /**
     * Only type 1 counts as an emoji theme. Any other value, including 0, returns false.
     */
    fun isEmoij(): Boolean = type == 1

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(type)
        writeLong(themeId)
        writeString(themeName)
        writeString(coverImageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EmojiTheme> {
            override fun createFromParcel(parcel: Parcel): EmojiTheme {
                return EmojiTheme(
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<EmojiTheme?> {
                return arrayOfNulls(size)
            }
        }
    }
}
