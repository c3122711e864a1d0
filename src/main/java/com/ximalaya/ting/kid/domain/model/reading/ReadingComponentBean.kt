/*
 * Carries one reading-course component's display and state data: cover images, level titles,
 * reminder and teacher-link info, IDs, flags, unit IDs and two nested beans. It moves between
 * Android components through a Parcel. writeToParcel writes every field in constructor order.
 * Creator.createFromParcel reads them back by position in that same order, so both sides must
 * always change together.
 */
package com.ximalaya.ting.kid.domain.model.reading

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Stops code shrinking from removing or renaming the class and its members.
 */
@Keep
data class ReadingComponentBean(
    val packageCover: String? ="",                  //绘本包封面URL
    val landscapeImageUrl: String?,                     //绘本包级别自定义封面
    val levelTitle: String? ="",                    //等级标题
    val levelSubTitle: String? = "",                 //等级子标题
    val studyEntranceButtonDesc: String? = "",            //课程按钮文案
    val studyRemindStatus: Int = 0,                  //课程提醒开通状态
    val studyRemindDesc: String? = "",                 //提醒简述
    val startTime: Long = 0,                     //开始时间
    val needAddTeacher: Boolean =false,                  //是否需要添加老师
    val addTeacherUrl: String? = "",                 //添加老师链接
    val packageId: String? = "",                      //绘本包ID
    val packageName: String? = "",                    //绘本包名称
    val levelId: String? = "",                        //级别ID
    val currentUnitId: String? = "",
    val campId: String? = "",
    val semesterId: String? = "",
    val readPrepareDesc: String? = "",
    val hasStarted: Boolean = true,                 //开课时间是否已经到了
    val hasEquity: Boolean = false,
    val unitIds: List<String>? = null,
    val learnLessonItemDto: ReadingLearnLessonBean? = null,
    val parentalTaskVO: ReadingParentTaskBean? = null
) : Parcelable{

    /**
     * True only when parentalTaskVO is non-null and its hasParentalTask equals 1; a null bean or
     * any other value gives false.
     */
    fun hasParentTask() = parentalTaskVO.let {
        return@let it?.hasParentalTask == 1
    }

    /**
     * Order here is a contract with createFromParcel; inserting or dropping a write without the
     * matching read shifts every later value into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(packageCover)
        parcel.writeString(landscapeImageUrl)
        parcel.writeString(levelTitle)
        parcel.writeString(levelSubTitle)
        parcel.writeString(studyEntranceButtonDesc)
        parcel.writeInt(studyRemindStatus)
        parcel.writeString(studyRemindDesc)
        parcel.writeLong(startTime)
        // Booleans travel as ints, 1 for true and 0 for false; the reader treats any nonzero value
        // as true.
        parcel.writeInt(if (needAddTeacher) 1 else 0)
        parcel.writeString(addTeacherUrl)
        parcel.writeString(packageId)
        parcel.writeString(packageName)
        parcel.writeString(levelId)
        parcel.writeString(currentUnitId)
        parcel.writeString(campId)
        parcel.writeString(semesterId)
        parcel.writeString(readPrepareDesc)
        parcel.writeInt(if (hasStarted) 1 else 0)
        parcel.writeInt(if (hasEquity) 1 else 0)
        // A null list round-trips as null, because createStringArrayList returns null for what
        // writeStringList writes for null.
        parcel.writeStringList(unitIds)
        // A presence marker comes before each nested bean: 0 means null, and 1 is followed by that
        // bean's own fields.
        if (learnLessonItemDto == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            learnLessonItemDto.writeToParcel(parcel, flags)
        }
        if (parentalTaskVO == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parentalTaskVO.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ReadingComponentBean> {
        override fun createFromParcel(parcel: Parcel): ReadingComponentBean {
            // Every argument is passed by position, so constructor defaults never apply here; a
            // string written as null is read back as null rather than as an empty string.
            return ReadingComponentBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else ReadingLearnLessonBean.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) ReadingParentTaskBean.CREATOR.createFromParcel(parcel) else null)
        }

        /**
         * The framework calls this to size typed arrays; every slot starts null.
         */
        override fun newArray(size: Int): Array<ReadingComponentBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which is where the Parcelable machinery looks
         * for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ReadingComponentBean> = Creator()
    }
}
