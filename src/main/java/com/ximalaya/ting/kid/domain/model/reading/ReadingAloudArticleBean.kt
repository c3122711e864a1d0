package com.ximalaya.ting.kid.domain.model.reading

import android.os.Parcel
import android.os.Parcelable

/**
 * One article offered for reading aloud. Parcel layout follows the field order; each nullable
 * number or flag goes as a 0/1 presence int, then its value when present.
 */
data class ReadingAloudArticleBean(
    val setId: Long? = null,
    val recordId: Long? = null,
    val name: String? = null,
    val intro: String? = null,
    val author: String? = null,
    val readNum: Long? = null,
    val length: Long? = null,
    val hasRead: Boolean? = null
) : Parcelable {
    /** Category of the article, as the server sends it; not carried in the parcel. */
    var categoryId: Long? = null

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        writeLong(out, setId)
        writeLong(out, recordId)
        out.writeString(name)
        out.writeString(intro)
        out.writeString(author)
        writeLong(out, readNum)
        writeLong(out, length)
        if (hasRead == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (hasRead) 1 else 0)
        }
    }

    private fun writeLong(out: Parcel, value: Long?) {
        if (value == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(value)
        }
    }

    class Creator : Parcelable.Creator<ReadingAloudArticleBean> {
        override fun createFromParcel(parcel: Parcel): ReadingAloudArticleBean {
            return ReadingAloudArticleBean(
                readLong(parcel),
                readLong(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                readLong(parcel),
                readLong(parcel),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        private fun readLong(parcel: Parcel): Long? =
            if (parcel.readInt() != 0) parcel.readLong() else null

        override fun newArray(size: Int): Array<ReadingAloudArticleBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReadingAloudArticleBean> = Creator()
    }
}
