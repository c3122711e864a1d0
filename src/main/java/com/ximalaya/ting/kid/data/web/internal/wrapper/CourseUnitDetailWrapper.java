/*
 * Response envelope whose data Gson parses directly into a CourseUnit.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.course.CourseUnit;

public class CourseUnitDetailWrapper extends BaseWrapper<CourseUnit> {
    // alias
}
