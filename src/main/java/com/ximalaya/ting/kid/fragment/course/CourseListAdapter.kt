/*
 * Lays out a sectioned course list for a RecyclerView from three nullable lists that the host
 * fragment sets before a refresh. When hot items exist, the rows start with a featured header and
 * one hot-words row. Next come a header and one row per user course, then a header and one row per
 * course. getItemViewType and onBindViewHolder recompute section sizes from the current lists on
 * every call, so their offsets must stay in step with getItemCount. Clicks on course rows, and
 * actions from the header and hot-words row, are forwarded to the host.
 */
package com.ximalaya.ting.kid.fragment.course

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat
import com.ximalaya.ting.kid.domain.model.course.Course
import com.ximalaya.ting.kid.domain.model.course.CourseHotItem
import com.ximalaya.ting.kid.domain.model.course.UserCourse
import com.ximalaya.ting.kid.widget.course.CourseItemView
import com.ximalaya.ting.kid.widget.course.HotWordItemView
import com.ximalaya.ting.kid.widget.course.UserCoursesHeader

// View types: 1/2 user course header/item, 3/4 course header/item, 5 featured header, 6 hot words.
class CourseListAdapter(private val context: Context, private val host: CourseListFragment) : RecyclerView.Adapter<CourseListAdapter.VH>() {

    private var userCourses: List<UserCourse>? = null

    private var courses: List<Course>? = null

    private var hotItems: List<CourseHotItem>? = null

    /**
     * Bound unchanged as the title of the type 3 course-section header.
     */
    private var headerTitle: String? = ""

    /**
     * Passed to every course row bind, for user courses and courses alike.
     */
    private var showProgress = false

    /**
     * When true, section headers drop out of the counts and every position is treated as a user
     * course row.
     */
    private var headerHidden = false

    init {
        AppMethodBeat.i(17000)
        AppMethodBeat.o(17000)
    }

    fun getHost(): CourseListFragment {
        return host
    }

    /**
     * The setters only store values and never notify the adapter, so the caller must trigger a
     * refresh afterwards.
     */
    fun setUserCourses(userCourses: List<UserCourse>?) {
        this.userCourses = userCourses
    }

    fun setCourses(courses: List<Course>?) {
        this.courses = courses
    }

    fun setHotItems(hotItems: List<CourseHotItem>?) {
        this.hotItems = hotItems
    }

    fun setHeaderTitle(headerTitle: String?) {
        this.headerTitle = headerTitle
    }

    fun setShowProgress(showProgress: Boolean) {
        this.showProgress = showProgress
    }

    fun setHeaderHidden(headerHidden: Boolean) {
        this.headerHidden = headerHidden
    }

    /**
     * Builds a fresh list of the old courses followed by src. A null on either side adds nothing,
     * and the previous list object is left unmodified.
     */
    fun appendCourses(src: List<Course>?) {
        AppMethodBeat.i(16987)
        val allCourses = ArrayList<Course>()
        if (courses != null) {
            allCourses.addAll(courses!!)
        }
        if (src != null) {
            allCourses.addAll(src)
        }
        courses = allCourses
        AppMethodBeat.o(16987)
    }

    /**
     * Uses List.indexOf, so an unknown course gives -1, and the !! throws if courses has never
     * been set.
     */
    fun indexOfCourse(course: Course): Long {
        AppMethodBeat.i(16988)
        val indexOfCourse = courses!!.indexOf(course).toLong()
        AppMethodBeat.o(16988)
        return indexOfCourse
    }

    fun indexOfUserCourse(course: UserCourse): Long {
        AppMethodBeat.i(16989)
        val indexOfUserCourse = userCourses!!.indexOf(course).toLong()
        AppMethodBeat.o(16989)
        return indexOfUserCourse

    }

    fun appendUserCourses(src: List<UserCourse>?) {
        AppMethodBeat.i(16990)
        val allUserCourses = ArrayList<UserCourse>()
        if (userCourses != null) {
            allUserCourses.addAll(userCourses!!)
        }
        if (src != null) {
            allUserCourses.addAll(src)
        }
        userCourses = allUserCourses
        AppMethodBeat.o(16990)
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): VH {
        AppMethodBeat.i(16991)
        val vh: VH
        when (viewType) {
            // All three header types share one view class, and binding sets their titles.
            1, 3, 5 -> {
                vh = VH(UserCoursesHeader(context))
            }
            2, 4 -> {
                vh = VH(CourseItemView(context))
                // Reads the course back from the view's tag, so a click works only once binding
                // has stored a Course there. User courses reach the host through this same path.
                vh.itemView.setOnClickListener {
                    host.onCourseClick(vh.itemView.tag as Course)
                }
            }
            6 ->
                vh = VH(HotWordItemView(context))
            else ->
                vh = VH(UserCoursesHeader(context))
        }
        AppMethodBeat.o(16991)
        return vh
    }

    override fun getItemCount(): Int {
        AppMethodBeat.i(16993)
        // Example: 2 hot items, 3 user courses and 5 courses give 2 + 4 + 6 = 12 rows. With
        // headerHidden, the same lists give 2 + 3 + 5 = 10.
        val count = getUserCoursesCount() + getCoursesCount() + getHotItemsCount()
        AppMethodBeat.o(16993)
        return count
    }

    override fun onBindViewHolder(vh: VH, position: Int) {
        AppMethodBeat.i(16994)
        when (getItemViewType(position)) {
            1 -> {
                val headerView = vh.itemView as UserCoursesHeader
                headerView.title = "\u6b63\u5728\u5b66\u4e60\u7684\u8bfe\u7a0b"
                headerView.subtitle = "\u66f4\u591a\u8bfe\u7a0b"
                headerView.onUserCoursesHeaderActionListener = host
            }
            2 -> {
                val itemView = vh.itemView as CourseItemView
                // Skips the hot-words rows and the user header. With hot items present, position 3
                // maps to userCourses[0]. With headerHidden, the raw position is used directly.
                itemView.bind(userCourses!![position - (if (headerHidden) 0 else getHotItemsCount() + 1)], showProgress)
            }
            3 -> {
                val headerView = vh.itemView as UserCoursesHeader
                headerView.title = headerTitle
                headerView.subtitle = ""
            }
            5 -> {
                val headerView = vh.itemView as UserCoursesHeader
                headerView.title = "\u7cbe\u9009\u8bfe\u7a0b"
                headerView.subtitle = ""
            }
            4 -> {
                val itemView = vh.itemView as CourseItemView
                // Skips the user section, the hot-words rows and the course header. With 2 hot
                // rows and 4 user rows, position 7 maps to courses[0].
                itemView.bind(courses!![position - getUserCoursesCount()-getHotItemsCount() - 1], showProgress)
            }
            6 ->{
                val headerView = vh.itemView as HotWordItemView
                // Only the first two hot items are shown. A one-item list leaves the second one
                // null, which matches the fixed two rows from getHotItemsCount.
                headerView.courseHotItem1 = hotItems?.first()
                headerView.courseHotItem2 = hotItems?.getOrNull(1)
                headerView.onCourseHotWordClickListener = host
                (vh.itemView as HotWordItemView).refresh()
            }
            else -> {
                val headerView = vh.itemView as UserCoursesHeader
                headerView.title = ""
                headerView.subtitle = ""
            }
        }
        AppMethodBeat.o(16994)
    }

    override fun getItemViewType(position: Int): Int {
        AppMethodBeat.i(16996)

        // With headers hidden, every position reports type 2, so rows are bound from userCourses
        // by raw position.
        if (headerHidden) {
            AppMethodBeat.o(16996)
            return 2
        }
        // Position 0 of the hot section is the featured header, and position 1 is the hot-words
        // row.
        if (getHotItemsCount() > 0 && position < getHotItemsCount()) {
            AppMethodBeat.o(16996)
            return if (position == 0) 5 else 6
        }

        val pos = position - getHotItemsCount()
        if (getUserCoursesCount() > 0 && pos < getUserCoursesCount()) {
            AppMethodBeat.o(16996)
            return if (pos == 0) 1 else 2
        } else {
            AppMethodBeat.o(16996)
            // After the hot and user sections, offset 0 is the course header and the course rows
            // follow it.
            return if (position - getHotItemsCount() - getUserCoursesCount() == 0) 3 else 4
        }
    }

    /**
     * The section size is the list size plus one header row, unless headers are hidden. Null and
     * empty lists both count as zero.
     */
    private fun getUserCoursesCount() = if (userCourses != null && userCourses!!.isNotEmpty()) userCourses!!.size + if (!headerHidden) 1 else 0 else 0

    private fun getCoursesCount() = if (courses != null && courses!!.isNotEmpty()) courses!!.size + if (!headerHidden) 1 else 0 else 0

    /**
     * Always two rows, the header and the hot-words row, however many hot items there are.
     */
    private fun getHotItemsCount() = if (hotItems!=null && hotItems!!.isNotEmpty()) 2 else 0

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        init {
            AppMethodBeat.i(16526)
            AppMethodBeat.o(16526)
        }
    }
}
