/*
 * Carries a lesson group as a Parcelable so Android can pass it between components: string counts,
 * optional lists of GameLessonBean and GameExpandBook, an optional GameReadPrepare and a unit
 * name. A Parcel stores no field names, so writeToParcel and CREATOR.createFromParcel must handle
 * the fields in exactly the same order. Nested items are written inline by their own writeToParcel
 * and read back by their own CREATOR.
 */
package com.ximalaya.ting.kid.domain.model.bck

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class GameLessonGroup(
        val groupId: String? = "",
        val sentenceNum: String? = "",
        val vocabularyNum: String? = "",
        val bookNum: String? = "",
        //课程列表
        val lessons: MutableList<GameLessonBean>? = null,
        //展开书籍列表
        val books: MutableList<GameExpandBook>? = null,
        //课前准备
        val readPrepare: GameReadPrepare? = null,
        val unitName: String? = ""
) : Parcelable {
    /**
     * Returns 0 because none of the written values holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(groupId)
        dest.writeString(sentenceNum)
        dest.writeString(vocabularyNum)
        dest.writeString(bookNum)
        // Lists are written as a presence flag, then the size, then each item
        if (lessons == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(lessons.size)
            for (lesson in lessons) {
                lesson.writeToParcel(dest, flags)
            }
        }
        // Same layout as lessons: flag 0 for null, otherwise flag 1, the size, then each book.
        if (books == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(books.size)
            for (book in books) {
                book.writeToParcel(dest, flags)
            }
        }
        // A single nested object needs a flag but no size: 0 means null, and 1 means one
        // GameReadPrepare follows.
        if (readPrepare == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            readPrepare.writeToParcel(dest, flags)
        }
        // unitName is written after every nested item, so the reader must finish consuming them
        // all before reading it.
        dest.writeString(unitName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameLessonGroup> = object : Parcelable.Creator<GameLessonGroup> {
            override fun createFromParcel(source: Parcel): GameLessonGroup {
                val groupId = source.readString()
                val sentenceNum = source.readString()
                val vocabularyNum = source.readString()
                val bookNum = source.readString()
                // A 0 flag restores null rather than an empty list, so null and empty stay
                // distinct; for example, an empty list writes 1 then 0 and comes back as an empty
                // ArrayList.
                val lessons: MutableList<GameLessonBean>? = if (source.readInt() == 0) {
                    null
                } else {
                    val size = source.readInt()
                    val list = ArrayList<GameLessonBean>(size)
                    repeat(size) { list.add(GameLessonBean.CREATOR.createFromParcel(source)) }
                    list
                }
                val books: MutableList<GameExpandBook>? = if (source.readInt() == 0) {
                    null
                } else {
                    val size = source.readInt()
                    val list = ArrayList<GameExpandBook>(size)
                    repeat(size) { list.add(GameExpandBook.CREATOR.createFromParcel(source)) }
                    list
                }
                val readPrepare = if (source.readInt() != 0) GameReadPrepare.CREATOR.createFromParcel(source) else null
                // The unitName read happens here, as the last argument, after readPrepare has been
                // consumed, which matches the write order.
                return GameLessonGroup(groupId,sentenceNum,vocabularyNum,bookNum,lessons,books,readPrepare,source.readString())
            }

            override fun newArray(size: Int): Array<GameLessonGroup?> {
                return arrayOfNulls(size)
            }
        }
    }
}
