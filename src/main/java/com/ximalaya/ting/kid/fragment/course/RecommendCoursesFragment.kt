package com.ximalaya.ting.kid.fragment.course

/**
 * The course list of the recommend screen. CourseListFragment reports clicks on user courses
 * there under the module "me-course".
 */
abstract class RecommendCoursesFragment : CourseListFragment()
