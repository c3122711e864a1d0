/*
 * Models a country entry with a numeric code, display name, pinyin key and locale, and makes it
 * Parcelable. writeToParcel writes the fields in the order code, name, pinyin, locale, and Creator
 * reads them back in that same order, so both sides must change together.
 */
package com.ximalaya.ting.kid.domain.model.login

import android.os.Parcel
import android.os.Parcelable

data class Country(var code: Int, var name: String, private var pinyin:
String, var locale: String) : PyEntity, Parcelable {

    override fun getPinyin(): String = pinyin

    override fun describeContents() = 0

    override fun toString(): String {
        return "Country(code=$code, name='$name', pinyin='$pinyin', locale='$locale')"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeString(name)
        dest.writeString(pinyin)
        dest.writeString(locale)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Country> = Creator()
    }

    class Creator : Parcelable.Creator<Country> {

        override fun createFromParcel(parcel: Parcel) = 
            Country(parcel.readInt(), parcel.
                readString()!!, parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int) = Array<Country?>(size) { null }
    }
}
