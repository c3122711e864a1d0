/*
 * Holds one live lesson listing: its entrance entries, package name, time text, teacher list and
 * an optional parent task, and flattens it into an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in one fixed order: entrance list, package name,
 * time info, teacher list, then parent task. Each list element and the task are written and read
 * by their own bean types.
 */
package com.ximalaya.ting.kid.domain.model.live

import android.os.Parcel
import android.os.Parcelable

data class LiveLessonListInfo(
        val liveInfoVOList: List<LiveLessonEntranceBean>? = null,
        val packageName: String? = "",
        val timeInfo: String? = "",
        val liveTeacherVOList: List<LiveLessonTeacherBean>? = null,
        val parentalTaskVO: ParentTaskBean? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The list is copied to a local so the smart cast to non-null holds. A null list writes
        // only the flag 0. A non-null list writes 1, its size, then each element, so an empty list
        // (1, 0) reads back as empty rather than null.
        val list = liveInfoVOList
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(packageName)
        parcel.writeString(timeInfo)
        val teacherList = liveTeacherVOList
        if (teacherList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(teacherList.size)
            teacherList.forEach { it.writeToParcel(parcel, flags) }
        }
        // The single task object gets the same 0/1 presence flag but no size.
        if (parentalTaskVO == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parentalTaskVO.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<LiveLessonListInfo> {
        override fun createFromParcel(parcel: Parcel): LiveLessonListInfo {
            // Any non-zero flag means a size and elements follow. This must read exactly the ints
            // written above, or every later field is read from the wrong position.
            val liveInfoVOListFlagBit = parcel.readInt()
            var liveInfoVOList: MutableList<LiveLessonEntranceBean>? = null
            if (liveInfoVOListFlagBit != 0) {
                val size = parcel.readInt()
                liveInfoVOList = mutableListOf()
                // For a written size of 2, two entrance beans are read back to back before
                // packageName.
                for (i in 0 until size) {
                    val liveLessonEntranceBean = LiveLessonEntranceBean.CREATOR.createFromParcel(parcel)
                    liveInfoVOList.add(liveLessonEntranceBean)
                }
            }
            val packageName = parcel.readString()
            val timeInfo = parcel.readString()
            val liveTeacherListFlagBit = parcel.readInt()
            var liveTeacherVOList: MutableList<LiveLessonTeacherBean>? = null
            if (liveTeacherListFlagBit != 0) {
                val size = parcel.readInt()
                liveTeacherVOList = mutableListOf()
                for (i in 0 until size) {
                    val liveLessonTeacherBean = LiveLessonTeacherBean.CREATOR.createFromParcel(parcel)
                    liveTeacherVOList.add(liveLessonTeacherBean)
                }
            }
            // A flag of 0 leaves the task null. Any other value reads one ParentTaskBean from the
            // current position.
            val parentTaskVOBit = parcel.readInt()
            val parentTaskVO =
                    if (parentTaskVOBit == 0) null
                    else ParentTaskBean.CREATOR.createFromParcel(parcel)


            return LiveLessonListInfo(
                    liveInfoVOList,
                    packageName,
                    timeInfo,
                    liveTeacherVOList,
                    parentTaskVO
            )
        }

        override fun newArray(size: Int): Array<LiveLessonListInfo?> {
            return arrayOfNulls(size)
        }
    }
}
