/*
 * Holds a reading-component record (label, lesson title, jump address, lesson list and album id)
 * and copies it into an Android Parcel and back by hand. writeToParcel and
 * CREATOR.createFromParcel must use the same order: three strings, then a flag with a count and
 * the lessons, then a flag with the album id. Each lesson is written and read inline through
 * PlayerReadingComponentLessonBean's own parcel methods.
 */
package com.ximalaya.ting.kid.domain.model.reading

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PlayerReadingComponentInfo(
    /**
     * 课程标签标题
     */
    val labelName: String? = "",
    /**
     * 所属课程名
     */
    val lessonTitle: String? = "",
    /**
     * 跳转地址
     */
    val jumpUrl: String? = "",
    /**
     * 课程信息
     */
    val lessons: List<PlayerReadingComponentLessonBean>? = null,

    var albumId: Long? = 0L
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(labelName)
        parcel.writeString(lessonTitle)
        parcel.writeString(jumpUrl)
        // Flag 0 keeps a null list null on reading. Flag 1 is followed by the size and then each
        // lesson, so two lessons write 1, then 2, then ten strings.
        if (lessons == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(lessons.size)
            lessons.forEach { it.writeToParcel(parcel, flags) }
        }
        // Copying the var into a local lets it be smart-cast for writeLong.
        val albumId = this.albumId
        if (albumId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(albumId)
        }
    }

    companion object CREATOR : Parcelable.Creator<PlayerReadingComponentInfo> {
        override fun createFromParcel(parcel: Parcel): PlayerReadingComponentInfo {
            return PlayerReadingComponentInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val mutableList = mutableListOf<PlayerReadingComponentLessonBean>()
                    for (i in 0 until size) {
                        mutableList.add(PlayerReadingComponentLessonBean.CREATOR.createFromParcel(parcel))
                    }
                    mutableList
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                }
            )
        }

        override fun newArray(size: Int): Array<PlayerReadingComponentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
