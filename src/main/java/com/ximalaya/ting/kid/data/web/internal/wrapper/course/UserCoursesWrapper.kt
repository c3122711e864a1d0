/*
 * Turns a paged list of a user's courses into domain paging data. UserCoursesWrapper carries msg,
 * ret and a Data payload. Data.convert builds the paging info from its page fields and hands its
 * entries to BaseWrapper.bulkConvert. Each UserCourseWrapper.convert builds one UserCourse.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.course

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.common.paging.PagingInfo
import com.ximalaya.ting.kid.domain.model.course.Category
import com.ximalaya.ting.kid.domain.model.course.UserCourse

/**
 * Only data has no default, so it must be given whenever the wrapper is built, while msg and ret
 * fall back to "" and 0.
 */
data class UserCoursesWrapper(
    val msg: String = "",
    val ret: Long = 0,
    val data: Data
) {
    data class Data(
        val pageNo: Int = 0,
        val pageSize: Int = 0,
        val totalSize: Long = 0,
        val content: List<UserCourseWrapper> = emptyList()
    ) : Convertible<PagingData<UserCourse>> {
        override fun convert(): PagingData<UserCourse> {
            // PagingInfo takes an Int count, so the Long total is narrowed with toInt here.
            val totalCount = totalSize.toInt()
            // The three Ints go in by position as page number, total count, page size; swapping
            // them would still compile.
            return PagingData(
                PagingInfo(
                    pageNo,
                    totalCount,
                    pageSize
                ),
                BaseWrapper.bulkConvert(content)
            )
        }
    }

    /**
     * Every field has a default, so a missing value becomes 0, "", null or a default PriceInfo.
     */
    data class UserCourseWrapper(
        val courseId: Long = 0,
        val albumId: Long = 0,
        val title: String = "",
        val shortIntro: String = "",
        val planDays: Int = 0,
        val joinUserCount: Long = 0,
        val type: Int = 0,
        val studyUnitCount: Int = 0,
        val unitCount: Int = 0,
        val studyDays: Int = 0,
        val studyFinishStatus: Int = 0,
        val coverPath: String = "",
        val priceInfo: CoursesWrapper.PriceInfo = CoursesWrapper.PriceInfo(),
        val vipType: Int = 0,
        val subject: Category? = null,
        val tryoutStatus: Int = 0,
        val signType: Int = 0,
        val tagNames: String = ""
    ) : Convertible<UserCourse> {
        /**
         * Only a tryoutStatus of exactly 1 becomes true; 0, 2 or any other value gives false, and
         * albumId becomes the ResId group.
         */
        override fun convert(): UserCourse {
            // Resource type 2 identifies a course
            return UserCourse(
                ResId(2, courseId, groupId = albumId),
                title,
                shortIntro,
                coverPath,
                planDays,
                joinUserCount,
                priceInfo.convert(),
                vipType,
                subject,
                tryoutStatus == 1,
                type,
                studyUnitCount,
                unitCount,
                studyDays,
                studyFinishStatus,
                signType,
                tagNames
            )
        }
    }
}
