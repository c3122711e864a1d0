/*
 * Describes one step of a live lesson, with its order number, name, icon link and time text, all
 * as nullable strings that survive a Parcel round trip. writeToParcel and createFromParcel work
 * purely by position.
 */
package com.ximalaya.ting.kid.domain.model.live

import android.os.Parcel
import android.os.Parcelable

/**
 * 上课环节
 */
data class LiveLessonLiveStepBean(
        //环节顺序
        val stepOrderNo: String? = "",
        //环节名称
        val stepName: String? = "",
        //环节图标链接
        val stepCoverUrl: String? = "",
        //环节时间信息
        val timeInfo: String? = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The strings are written in declaration order. The four reads in createFromParcel take them
     * back in that same order, so reordering or adding a field means changing both methods
     * together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stepOrderNo)
        parcel.writeString(stepName)
        parcel.writeString(stepCoverUrl)
        parcel.writeString(timeInfo)
    }

    companion object CREATOR : Parcelable.Creator<LiveLessonLiveStepBean> {
        override fun createFromParcel(parcel: Parcel): LiveLessonLiveStepBean {
            return LiveLessonLiveStepBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LiveLessonLiveStepBean?> {
            return arrayOfNulls(size)
        }
    }
}
