/*
 * Wraps a single letter string as a PyEntity that can be parcelled. Equality and hashing ignore
 * case, and getPinyin returns the lowercased letter, so sorting by pinyin matches equality.
 */
package com.ximalaya.ting.kid.domain.model.login

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

data class LetterEntity(
    val letter: String
) : PyEntity, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(letter)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class match means a subclass instance never equals a LetterEntity.
        return if (other != null && javaClass == other::class.java) {
            letter.equals((other as LetterEntity).letter, true)
        } else {
            false
        }
    }

    /**
     * Lowercases before hashing so hashCode agrees with the case-insensitive equals; for example
     * "B" and "b" both hash as "b".
     */
    override fun hashCode(): Int {
        return letter.lowercase(Locale.getDefault()).hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getPinyin(): String = letter.lowercase(Locale.getDefault())

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LetterEntity> = Creator()
    }

    class Creator : Parcelable.Creator<LetterEntity> {
        override fun createFromParcel(parcel: Parcel): LetterEntity {
            return LetterEntity(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LetterEntity?> {
            return arrayOfNulls(size)
        }
    }
}
