/*
 * Response envelope whose data Gson parses directly into a CourseUnitList.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.course.CourseUnitList;

public class CourseUnitListWrapper extends BaseWrapper<CourseUnitList> {
    // alias
}
