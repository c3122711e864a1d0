/*
 * Holds one age group's list of page cards and carries them across Android Parcel boundaries.
 * AgePageView writes its four Long fields, then the card count, then each PageCard in list order.
 * Its Creator reads the same values back in the same order. PageCard encodes its nullable display
 * type behind a flag and its boolean as an int. Any field change must be made identically in both
 * writeToParcel and createFromParcel.
 */
package com.ximalaya.ting.kid.domain.model.column

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef

data class AgePageView(
    val ageGroupId: Long,
    val newAgeGroupId: Long,
    val ageGroup: Long,
    val grade: Long,
    val pages: List<PageCard> = emptyList()
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(ageGroupId)
            writeLong(newAgeGroupId)
            writeLong(ageGroup)
            writeLong(grade)
            // The count goes first so the Creator knows how many cards to read; an empty list
            // writes 0 and nothing after it.
            writeInt(pages.size)
            for (card in pages) {
                // Cards are written inline rather than as nested Parcelables, so reading must call
                // PageCard.CREATOR directly on the same parcel.
                card.writeToParcel(this, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AgePageView> = Creator()
    }

    class Creator : Parcelable.Creator<AgePageView> {

        override fun createFromParcel(parcel: Parcel): AgePageView {
            val ageGroupId = parcel.readLong()
            val newAgeGroupId = parcel.readLong()
            val ageGroup = parcel.readLong()
            val grade = parcel.readLong()
            val size = parcel.readInt()
            val pages = ArrayList<PageCard>(size)
            repeat(size) {
                pages.add(PageCard.CREATOR.createFromParcel(parcel))
            }
            return AgePageView(ageGroupId, newAgeGroupId, ageGroup, grade, pages)
        }

        override fun newArray(size: Int): Array<AgePageView?> {
            return arrayOfNulls(size)
        }
    }

    data class PageCard(
        val pageId: Int,
        val title: String = "",
        val displayType: Int? = 0,
        val displayUrl: String? = "",
        @HomeType
        val type: Int,
        val channelType: Int,
        val isIndex: Boolean,
        val link: String = ""
    ) : Parcelable {

        override fun describeContents() = 0

        /**
         * Only pageId, title, type and isIndex appear here; the other fields are left out.
         */
        override fun toString(): String {
            return "PageCard(pageId=$pageId, title='$title', type='$type', isIndex='$isIndex')"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeInt(pageId)
                writeString(title)
                // Presence flag precedes the nullable display type
                if (displayType == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(displayType)
                }
                // A null displayUrl is written as-is and read back as null, so unlike title and
                // link it needs no !! on read.
                writeString(displayUrl)
                writeInt(type)
                writeInt(channelType)
                // Stored as 1 or 0; the reader treats any nonzero int as true.
                writeInt(if (isIndex) 1 else 0)
                writeString(link)
            }
        }

        @Retention(AnnotationRetention.SOURCE)
        annotation class HomeType

        /**
         * Source-only marker limiting a type use to TYPE_GROWTH_NORMAL (0) or TYPE_GROWTH_ALL (1).
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(
            TYPE_GROWTH_NORMAL,
            TYPE_GROWTH_ALL
        )
        @Target(AnnotationTarget.TYPE)
        annotation class GrowthType

        class Creator : Parcelable.Creator<PageCard> {

            override fun createFromParcel(parcel: Parcel): PageCard {
                // Arguments are read in write order. For displayType, a flag of 0 gives null with
                // no second read, and a flag of 1 reads the next int. Title and link come from
                // non-null fields, so the !! holds for parcels written by writeToParcel.
                return PageCard(
                    parcel.readInt(),
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PageCard?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            const val DISPLAY_TYPE_TXT = 0
            const val DISPLAY_TYPE_IMAGE = 1

            const val TYPE_NATIVE = 1
            const val TYPE_H5 = 2
            /**
             * Counted on from TYPE_H5 (2), so BOOK, READ, AI_SOUND and KNOWLEDGE_TAB are 3, 4, 5
             * and 6.
             */
            const val TYPE_BOOK = TYPE_H5 + 1
            const val TYPE_READ = TYPE_H5 + 2
            const val TYPE_AI_SOUND = TYPE_H5 + 3
            const val TYPE_KNOWLEDGE_TAB = TYPE_H5 + 4

            val TAB_TYPE_LIST = listOf(
                TYPE_NATIVE,
                TYPE_H5,
                TYPE_BOOK,
                TYPE_READ,
                TYPE_AI_SOUND,
                TYPE_KNOWLEDGE_TAB
            )

            const val TYPE_GROWTH_NORMAL = 0
            const val TYPE_GROWTH_ALL = 1

            @JvmField
            val CREATOR: Parcelable.Creator<PageCard> = Creator()
        }

    }
}
