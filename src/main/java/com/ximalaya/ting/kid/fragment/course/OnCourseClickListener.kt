/*
 * Callback contract for reacting to a tap on a course, handing over the chosen Course.
 */
package com.ximalaya.ting.kid.fragment.course

import com.ximalaya.ting.kid.domain.model.course.Course

interface OnCourseClickListener {
    fun onCourseClick(course: Course)
}
