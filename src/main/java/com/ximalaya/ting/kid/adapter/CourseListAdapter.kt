/*
 * Holds a nullable list of UserCourse items and shows each one in a GrowthHistoryItemView created
 * in code, with no layout inflation. One debounced click listener is shared by all rows; it passes
 * the tapped view's tag, cast to Course, to OnCourseClickListener. setCourses replaces the list,
 * while appendCourses builds a new list from the old and the new items.
 */
package com.ximalaya.ting.kid.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickDebounceListener
import com.ximalaya.ting.kid.domain.model.course.Course
import com.ximalaya.ting.kid.domain.model.course.UserCourse
import com.ximalaya.ting.kid.widget.course.GrowthHistoryItemView

class CourseListAdapter(private val context: Context) :
    RecyclerView.Adapter<CourseListAdapter.CourseViewHolder>() {

    private var courses: MutableList<UserCourse>? = null
    private var courseClickListener: OnCourseClickListener? = null
    private var selectionEnabled = false

    /**
     * Wrapped in ClickDebounceListener and reused for every row, so the course is taken from the
     * clicked view rather than captured at bind time.
     */
    private val itemClickListener =
        ClickDebounceListener(View.OnClickListener { v -> onCourseItemClick(v) })

    override fun getItemCount(): Int = getCourseCount()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        val view = GrowthHistoryItemView(parent.context)

        return CourseViewHolder(view)
    }

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        val hostView = holder.itemView as GrowthHistoryItemView
        // Passes null when courses is null, though getItemCount is then 0, so no row gets bound.
        hostView.setData(courses?.get(position))
        holder.itemView.setOnClickListener(itemClickListener)
    }

    /**
     * Does nothing without a listener. Otherwise the cast requires the view's tag to be a Course;
     * any other tag type throws ClassCastException.
     */
    private fun onCourseItemClick(hostView: View) {
        val courseClickListener = this.courseClickListener
        if (courseClickListener != null) {
            val tag = hostView.tag
            courseClickListener.onCourseClick(tag as Course)
        }

    }

    fun setCourses(courses: MutableList<UserCourse>?) {
        this.courses = courses
    }

    /**
     * Copies into a fresh list instead of adding to the current one, so a list given to setCourses
     * is never modified. A null on either side adds no items: 3 existing courses plus null gives
     * 3.
     */
    fun appendCourses(courses: MutableList<UserCourse>?) {
        val array = mutableListOf<UserCourse>()
        this.courses?.let {
            array.addAll(it)
        }
        courses?.let {
            array.addAll(it)
        }
        this.courses = array
    }

    fun setOnCourseClickListener(listener: OnCourseClickListener) {
        courseClickListener = listener
    }

    fun setSelectionEnabled(enabled: Boolean) {
        selectionEnabled = enabled
    }

    /**
     * A null list counts as 0, and getItemCount returns this value.
     */
    fun getCourseCount(): Int {
        return courses?.size ?: 0
    }

    class CourseViewHolder(itemView: GrowthHistoryItemView) : RecyclerView.ViewHolder(itemView) {
    }

    interface OnCourseClickListener {
        fun onCourseClick(course: Course)
    }
}
