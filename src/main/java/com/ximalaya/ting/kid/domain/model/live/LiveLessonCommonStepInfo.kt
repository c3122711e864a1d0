/*
 * Pairs a lesson entrance with one of its steps and parcels both. Each nested bean is written
 * inline after a 1/0 presence flag using its own writeToParcel, and it is read back through that
 * bean's CREATOR. The nested formats must therefore stay in step with this one.
 */
package com.ximalaya.ting.kid.domain.model.live

import android.os.Parcel
import android.os.Parcelable

data class LiveLessonCommonStepInfo(
    val lesson: LiveLessonEntranceBean?= null,
    val step: LiveLessonCommonStepBean?= null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            if (null == lesson) {
                writeInt(0)
            } else {
                writeInt(1)
                // The nested bean writes its fields directly into the same parcel, so the step
                // flag lands right after the lesson's last field.
                lesson.writeToParcel(out, flags)
            }
            if (null == step) {
                writeInt(0)
            } else {
                writeInt(1)
                step.writeToParcel(out, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveLessonCommonStepInfo> {
            override fun createFromParcel(parcel: Parcel): LiveLessonCommonStepInfo {
                // The step flag is read only after the lesson's CREATOR has consumed all of its
                // fields; a null lesson consumes only its 0 flag.
                return LiveLessonCommonStepInfo(
                    lesson =
                        if (parcel.readInt() == 0) null else LiveLessonEntranceBean.CREATOR.createFromParcel(
                            parcel
                        ),
                    step =
                        if (parcel.readInt() == 0) null else LiveLessonCommonStepBean.CREATOR.createFromParcel(
                            parcel
                        ) )
            }

            override fun newArray(size: Int): Array<LiveLessonCommonStepInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
