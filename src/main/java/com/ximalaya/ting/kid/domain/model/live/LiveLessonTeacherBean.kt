/*
 * Describes a lesson teacher by name, avatar link, id and title, stored as nullable strings and
 * passed through a Parcel. Writing and reading rely only on matching position.
 */
package com.ximalaya.ting.kid.domain.model.live

import android.os.Parcel
import android.os.Parcelable

/**
 * 老师简介
 */
data class LiveLessonTeacherBean(
        //老师名字
        val liveTeacher: String? = "",
        //老师头像
        val teacherCoverUrl: String? = "",
        val teacherId: String? = "",
        val teacherTitle: String? = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The strings go out in constructor order. createFromParcel passes its four reads straight
     * into that constructor, so any change to the field order must be made in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(liveTeacher)
        parcel.writeString(teacherCoverUrl)
        parcel.writeString(teacherId)
        parcel.writeString(teacherTitle)
    }

    companion object CREATOR : Parcelable.Creator<LiveLessonTeacherBean> {
        override fun createFromParcel(parcel: Parcel): LiveLessonTeacherBean {
            return LiveLessonTeacherBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LiveLessonTeacherBean?> {
            return arrayOfNulls(size)
        }
    }
}
