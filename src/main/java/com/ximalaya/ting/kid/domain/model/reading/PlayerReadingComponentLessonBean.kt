/*
 * Holds one lesson's id, name, cover, preview video and jump address, and writes them to a Parcel
 * as five strings in declaration order. createFromParcel reads them back in the same order, so
 * reordering either side shifts every field. PlayerReadingComponentInfo embeds these records by
 * calling these methods directly, with no per-lesson null flag.
 */
package com.ximalaya.ting.kid.domain.model.reading

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PlayerReadingComponentLessonBean(
    /**
     * 课程id
     */
    val lessonId: String? = "",
    /**
     * 课程标题
     */
    val lessonName: String? = "",
    /**
     * 课程封面
     */
    val lessonPictureUrl: String? = "",
    /**
     * 课程预览视频
     */
    val lessonVideoUrl: String? = "",
    /**
     * 跳转地址
     */
    val jumpUrl: String? = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel.writeString accepts null, so null fields round-trip as null with no extra flag.
        parcel.writeString(lessonId)
        parcel.writeString(lessonName)
        parcel.writeString(lessonPictureUrl)
        parcel.writeString(lessonVideoUrl)
        parcel.writeString(jumpUrl)
    }

    companion object CREATOR : Parcelable.Creator<PlayerReadingComponentLessonBean> {
        override fun createFromParcel(parcel: Parcel): PlayerReadingComponentLessonBean {
            return PlayerReadingComponentLessonBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PlayerReadingComponentLessonBean?> {
            return arrayOfNulls(size)
        }
    }
}
