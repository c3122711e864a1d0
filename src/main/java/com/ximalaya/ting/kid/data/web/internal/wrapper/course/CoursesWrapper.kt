/*
 * Models a course-home response: a message, a return code and a Data payload with a recommendation
 * page, the baby's course history, a title, a picture and a hot-course list. Only the
 * recommendation branch turns into domain objects. RecommendList.convert wraps its paging numbers
 * in PagingInfo and hands dataList to BaseWrapper.bulkConvert. Each RecommendItem.convert builds a
 * Course and calls PriceInfo.convert to get its Product.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.course

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.biz.Product
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.common.paging.PagingInfo
import com.ximalaya.ting.kid.domain.model.course.Category
import com.ximalaya.ting.kid.domain.model.course.Course

data class CoursesWrapper(
    val msg: String = "",
    val ret: Long = 0,
    val data: Data
) {

    data class Data(
        val recommendList: RecommendList = RecommendList(),
        val babyHistoryList: List<UserCoursesWrapper.UserCourseWrapper> = emptyList(),
        val recommendTitle: String = "",
        val courseHomePic: String = "",
        val hotCourseList: List<CourseHotItemWrapper> = emptyList()
    )

    data class RecommendList(
        val currentPage: Int = 0,
        val pageSize: Int = 0,
        val totalSize: Int = 0,
        val dataList: List<RecommendItem> = emptyList()
    ) : Convertible<PagingData<Course>> {

        override fun convert(): PagingData<Course> {
            // PagingInfo takes the values as current page, total size, page size, which is not the
            // order they are declared here. For example, page 1 with 10 per page and 37 in total
            // becomes PagingInfo(1, 37, 10).
            return PagingData(PagingInfo(currentPage, totalSize, pageSize),
                BaseWrapper.bulkConvert(dataList))
        }
    }

    data class RecommendItem(
        val priceInfo: PriceInfo = PriceInfo(),
        val courseId: Long = 0,
        val albumId: Long = 0,
        val title: String = "",
        val shortIntro: String = "",
        val coverPath: String = "",
        val planDays: Int = 0,
        val joinUserCount: Long = 0,
        val vipType: Int = 0,
        val type: Int = 0,
        val studyUnitCount: Int = 0,
        val unitCount: Int = 0,
        val subject: Category? = null,
        val tryoutStatus: Int = 0,
        val signType: Int = 0,
        val tagNames: String = ""
    ) : Convertible<Course> {

        /**
         * Course is built by position, so this argument order must follow the Course constructor.
         * albumId goes into ResId as groupId, and any tryoutStatus other than 1, such as 0 or 2,
         * gives false.
         */
        override fun convert(): Course {
            // A tryout status of 1 marks the course as available for trial
            return Course(
                ResId(2, courseId, groupId = albumId), title, shortIntro,
                coverPath, planDays, joinUserCount, priceInfo.convert(), vipType,
                subject, tryoutStatus == 1, type, studyUnitCount, unitCount, signType,
                tagNames
            )
        }
    }

    data class PriceInfo(
        val rmbPrice: Long = 0,
        val vipRmbPrice: Long = 0
    ) : Convertible<Product> {

        /**
         * The Product is an anonymous object that passes both prices through as Long values
         * without any change.
         */
        override fun convert(): Product = object : Product {
            override fun getPrice(): Long = rmbPrice

            override fun getVipPrice(): Long = vipRmbPrice
        }
    }
}
