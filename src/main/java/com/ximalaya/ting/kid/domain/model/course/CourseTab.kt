/*
 * Bundles a tab's data: a titled paged recommendation list, the user's course history and hot
 * items.
 */
package com.ximalaya.ting.kid.domain.model.course

import com.ximalaya.ting.kid.domain.model.common.paging.PagingData

data class CourseTab(
    val recommendTitle: String,
    val recommendList: PagingData<Course>,
    val babyHistoryList: List<UserCourse>,
    val hotCourseList: List<CourseHotItem>
)
