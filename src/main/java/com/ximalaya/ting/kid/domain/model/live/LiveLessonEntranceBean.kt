/*
 * Holds one live lesson entry as a Parcelable data object and adds two time checks: whether the
 * classroom can be entered and whether a countdown should show. Both checks treat liveStartTime as
 * seconds and compare it with the current clock divided by 1000. writeToParcel and the private
 * Parcel constructor use one fixed field order: plain values first, then a presence flag before
 * the optional step object and before each optional list, with each list also carrying its size.
 * CREATOR rebuilds instances through that constructor, so any change to a field must be made in
 * the constructor, the reader and the writer together.
 */
package com.ximalaya.ting.kid.domain.model.live

import android.os.Parcel
import android.os.Parcelable

/**
 * Only liveStatus, liveStepVO, the two step lists, isFirstIndex and expand are var, so only these
 * can change after construction. The generated equals and copy cover every constructor field.
 */
data class LiveLessonEntranceBean(
    val levelTitle: String? = "",//	级别名称
    val levelSubTitle: String? = "",//	级别副标题,用于H5展示单元标题
    val packageId: String? = "",//	课程包id
    val campId: String? = "",//	camp_id
    val levelId: String? = "",//	级别id
    val unitId: String? = "",//	单元id
    val wordsGuide: String? = "",//	本用户本节新增词包的url
    val cmsLessonState: Int = 0,//	-1 - 课程还未到学期内的单元
    val reportUrl: String? = "",//	报告地址
    val semesterId: String? = "",//	学期id
    val cmsLessonId: String? = "",//	课程id
    var liveStatus: Int = LIVE_STATUS_NOT_START,//	1 - 直播未开始, 2 - 直播中, 3 - 回放
    val liveTitle: String? = "",//	直播标题
    val packageCover: String? = "",//	课程包封面图片
    val packageName: String? = "",//	课程包名称
    val packageType: String? = "",//	课程包分类,字典表
    val packageTypeName: String? = "",//	课程包分类名称
    val teacherCoverUrl: String? = "",//	老师图片
    val liveTeacher: String? = "",//	直播老师名称
    val teacherId: String? = "",//	老师id
    val teacherTitle: String? = "",//	老师title
    val liveStartTime: Long = 0,//	开课时间,10位时间戳
    val liveTimeRange: String = "",//	直播时间段格式为(开始时间-结束时间)
    val liveDuration: Long = 0,//	直播时长
    val watchCount: Long = 0,//	观看总数
    val roomId: String? = "",//	房间号
    val liveBroadcastClassType: String? = "",//	直播课类型 0 大班课，1 小班课, 2 一对一
    val partnerKey: String? = "",//	晓数传递的用户标识
    val teacherCode: String? = "",//	晓数老师端标识
    val studentCode: String? = "",//	晓数学生端标识
    val replayToken: String? = "",//	回放token,只有liveStatus=3时才下发
    val livePrepareDesc: String? = "",//	预约成功后展示的“课前准备”标题
    val addTeacherUrl: String? = "",//	加老师微信连接
    val needAddTeacher: Boolean = true,//是否需要加老师微信
    val aheadOfTime: Int = 0,//进教室提前时间
    var liveStepVO: LiveLessonLiveStepBean? = null,
    var previewBeforeClassStepVOList: List<LiveLessonCommonStepBean>? = null,//	课前预习
    var practiceAfterClassStepVOList: List<LiveLessonCommonStepBean>? = null,//	课后练习
    var isFirstIndex: Boolean = false,
    var expand: Boolean = false
) : Parcelable {

    companion object {
        /**
         * These are the liveStatus values tested by canEnterLive and needCountDown.
         */
        const val LIVE_STATUS_NOT_START = 1
        const val LIVE_STATUS_LIVING = 2
        const val LIVE_STATUS_END = 3

        const val LESSON_STATUS_NOT_START = 0
        const val LESSON_STATUS_NOT_ENTER = 1 //已预约
        const val LESSON_STATUS_ENTER = 2 //已上课
        const val LESSON_STATUS_FINISH = 3 //已结课

        const val CLASS_TYPE_BIG = "0"//大班课
        const val CLASS_TYPE_SMALL = "1"//小班课

        @JvmField
        val CREATOR: Parcelable.Creator<LiveLessonEntranceBean> = Creator()

    }

    class Creator : Parcelable.Creator<LiveLessonEntranceBean> {
        override fun createFromParcel(source: Parcel): LiveLessonEntranceBean {
            return LiveLessonEntranceBean(
                source
            )
        }

        override fun newArray(size: Int): Array<LiveLessonEntranceBean?> {
            return arrayOfNulls(size)
        }
    }

    //是否可以进教室
    fun canEnterLive(): Boolean {
        // A live session can always be entered, and a finished session never can, whatever the
        // clock says.
        if (liveStatus == LIVE_STATUS_LIVING) {
            return true
        } else if (liveStatus == LIVE_STATUS_END) {
            return false
        } else {
            // Any status other than living or ended lands here, including unknown values. With
            // aheadOfTime 15: a start 600 s away gives 600/60 = 10, so true; 899 s gives 14
            // through integer division, so true; 900 s gives 15, so false. A start time already in
            // the past gives false.
            return if (aheadOfTime > 0) {
                var time = liveStartTime - System.currentTimeMillis() / 1000//秒
                if (time < 0) {
                    false
                } else {
                    time / 60 < aheadOfTime
                }
            } else {
                false
            }
        }
    }

    // Returns true only when the lesson has not started and the start is less than 12 whole hours
    // away. For example, 43199 s gives 11 hours, so true, while 43200 s gives 12, so false. A
    // start exactly now gives 0 and is true.
    fun needCountDown(): Boolean {
        if (liveStatus == LIVE_STATUS_NOT_START) {
            val time = liveStartTime - System.currentTimeMillis() / 1000//秒
            if (time < 0) {
                return false
            } else {
                return time / 60 / 60 < 12
            }
        } else {
            return false
        }
    }

    // Reads arguments in exactly the order writeToParcel writes them, since Parcel has no field
    // names. The !! on liveTimeRange relies on the writer never writing null, which holds because
    // that property is non-null.
    private constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readLong(),
        source.readString()!!,
        source.readLong(),
        source.readLong(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt() != 0,
        source.readInt(),
        if (source.readInt() == 0) null else LiveLessonLiveStepBean.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else mutableListOf<LiveLessonCommonStepBean>().apply {
            // The range end is read from the parcel once, before the loop starts, so it consumes
            // the size the writer put before the items. An empty list written as flag 1 and size 0
            // comes back as an empty list, not null.
            for (i in 0 until source.readInt()) {
                add(LiveLessonCommonStepBean.CREATOR.createFromParcel(source))
            }
        },
        if (source.readInt() == 0) null else mutableListOf<LiveLessonCommonStepBean>().apply {
            for (i in 0 until source.readInt()) {
                add(LiveLessonCommonStepBean.CREATOR.createFromParcel(source))
            }
        },
        source.readInt() != 0,
        source.readInt() != 0

    )


    // Returning 0 reports that no file descriptors are held.
    override fun describeContents(): Int {
        return 0
    }

    // The order here must match the private constructor exactly; booleans are written as 1 or 0
    // ints.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.let {
            it.writeString(levelTitle)
            it.writeString(levelSubTitle)
            it.writeString(packageId)
            it.writeString(campId)
            it.writeString(levelId)
            it.writeString(unitId)
            it.writeString(wordsGuide)
            it.writeInt(cmsLessonState)
            it.writeString(reportUrl)
            it.writeString(semesterId)
            it.writeString(cmsLessonId)
            it.writeInt(liveStatus)
            it.writeString(liveTitle)
            it.writeString(packageCover)
            it.writeString(packageName)
            it.writeString(packageType)
            it.writeString(packageTypeName)
            it.writeString(teacherCoverUrl)
            it.writeString(liveTeacher)
            it.writeString(teacherId)
            it.writeString(teacherTitle)
            it.writeLong(liveStartTime)
            it.writeString(liveTimeRange)
            it.writeLong(liveDuration)
            it.writeLong(watchCount)
            it.writeString(roomId)
            it.writeString(liveBroadcastClassType)
            it.writeString(partnerKey)
            it.writeString(teacherCode)
            it.writeString(studentCode)
            it.writeString(replayToken)
            it.writeString(livePrepareDesc)
            it.writeString(addTeacherUrl)
            it.writeInt(if (needAddTeacher) 1 else 0)
            it.writeInt(aheadOfTime)
            // A 0 marks a null step object, and a 1 is followed by the step's own parcel data.
            liveStepVO.let {
                if (it == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    it.writeToParcel(out, flags)
                }
            }
            // A null list writes a single 0. A present list writes 1, then its size, then each
            // item in order, which is the layout the constructor's loop expects.
            previewBeforeClassStepVOList.let {
                if (it == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(it.size)
                    it.forEach {
                        it.writeToParcel(out, flags)
                    }
                }
            }
            practiceAfterClassStepVOList.let {
                if (it == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(it.size)
                    it.forEach {
                        it.writeToParcel(out, flags)
                    }
                }
            }
            // These two UI flags come last, matching the final two reads in the constructor.
            out.writeInt(if (isFirstIndex) 1 else 0)
            out.writeInt(if (expand) 1 else 0)
        }
    }

}
