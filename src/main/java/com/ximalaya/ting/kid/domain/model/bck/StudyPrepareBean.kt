/*
 * Holds a teacher flag and six optional strings, and implements Parcelable by hand. writeToParcel
 * and Creator must walk the fields in the same order, or values land in the wrong properties.
 */
package com.ximalaya.ting.kid.domain.model.bck

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class StudyPrepareBean(
    val addTeacher:Boolean,
    val addTeacherUrl:String?="",
    val buttonContent:String?="",
    val picUrl:String?="",
    val subTitle:String?="",
    val title:String?="",
    val afterCourseContent:String?=""
) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag is stored as an int, 1 for true and 0 for false. createFromParcel turns any
        // nonzero int back into true.
        out.writeInt(if (addTeacher) 1 else 0)
        out.writeString(addTeacherUrl)
        out.writeString(buttonContent)
        out.writeString(picUrl)
        out.writeString(subTitle)
        out.writeString(title)
        out.writeString(afterCourseContent)
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<StudyPrepareBean> = Creator()

    }

    class Creator : Parcelable.Creator<StudyPrepareBean>{
        override fun createFromParcel(parcel: Parcel): StudyPrepareBean?{
            // Reads the int flag first, then the six strings in the order writeToParcel wrote
            // them.
            val studyPrepareBean: StudyPrepareBean = StudyPrepareBean(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
            return studyPrepareBean
        }

        override fun newArray(size: Int): Array<StudyPrepareBean?> {
            return arrayOfNulls(size)
        }
    }
}
