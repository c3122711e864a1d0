/*
 * Abstract base for course list screens. It gives the XRecyclerView two columns on large screens,
 * with headers and hot words spanning the full row, and one column otherwise. Load-more is routed
 * to the subclass's loadMore. Clicks from the adapter's course rows, hot-words row and header
 * become analytics events followed by navigation. Views are found through an id cache that lives
 * until onDestroyView clears it. The user id and age group come from the account service and
 * stored data.
 */
package com.ximalaya.ting.kid.fragment.course

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.anaytics.Event
import com.ximalaya.ting.kid.domain.model.account.AgeGroup
import com.ximalaya.ting.kid.domain.model.account.UserId
import com.ximalaya.ting.kid.domain.model.course.Course
import com.ximalaya.ting.kid.domain.model.course.CourseHotItem
import com.ximalaya.ting.kid.domain.model.course.UserCourse
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import app.navigation.SchemeRouter
import app.navigation.Navigator
import com.ximalaya.ting.kid.widget.course.HotWordItemView
import com.ximalaya.ting.kid.widget.course.UserCoursesHeader
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView

abstract class CourseListFragment : UpstairsFragment(), OnCourseClickListener, HotWordItemView.OnCourseHotWordClickListener, UserCoursesHeader.OnUserCoursesHeaderActionListener {

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Pull-to-refresh only calls onLoadFinished and loads nothing new, while load-more hands off
     * to the subclass.
     */
    private val loadingListener = object : XRecyclerView.LoadingListener {
        override fun onRefresh() {
            AppMethodBeat.i(17471)
            this@CourseListFragment.onLoadFinished()
            AppMethodBeat.o(17471)
        }

        override fun onLoadMore() {
            AppMethodBeat.i(17472)
            this@CourseListFragment.loadMore()
            AppMethodBeat.o(17472)
        }
    }

    /**
     * Checked once in onViewCreated to decide whether the footer texts are set.
     */
    abstract fun isAllLoaded(): Boolean

    abstract fun loadMore()

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        // Throws if the fragment is not attached to a context.
        val context = context!!

        if (isTabletLayout(context)) {
            (findCachedViewById(R.id.recyclerView) as XRecyclerView).layoutManager = GridLayoutManager(context, 2)
            (findCachedViewById(R.id.recyclerView) as XRecyclerView).setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    AppMethodBeat.i(18247)
                    // Falls back to type 2, a one-column cell, while no adapter is attached.
                    val viewType = (findCachedViewById(R.id.recyclerView) as XRecyclerView).adapter?.getItemViewType(position)
                            ?: 2
                    // Course items take one column, headers and hot words the full row
                    val spanSize = if (viewType == 4 || viewType == 2) 1 else 2
                    AppMethodBeat.o(18247)
                    return spanSize
                }

            })
        } else {
            (findCachedViewById(R.id.recyclerView) as XRecyclerView).layoutManager = LinearLayoutManager(context)
        }

        (findCachedViewById(R.id.recyclerView) as XRecyclerView).setLoadingListener(loadingListener)

        // The loading and no-more-courses footer texts are set only while more data remains.
        if (!isAllLoaded()) {
            (findCachedViewById(R.id.recyclerView) as XRecyclerView).setFootViewText(resources.getString(R.string.listview_loading), resources.getString(R.string.tips_no_more_courses))
        }
    }

    private fun isTabletLayout(context: Context): Boolean {
        // Keeps only the size bits of screenLayout. LARGE and XLARGE pass, while SMALL and NORMAL
        // get the linear layout.
        val size = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    // Caches views looked up by id until the view is destroyed.
    open fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null counts as missing, so ids that were not found are looked up again on each
        // call.
        var cached = viewCache!![id]
        if (cached == null) {
            // Before the view exists, nothing is looked up or cached.
            val root = view ?: return null
            cached = root.findViewById<View>(id)
            viewCache!![id] = cached
        }
        return cached
    }

    open fun clearFindViewByIdCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after the view is torn down stops later lookups from returning views of the old
        // hierarchy.
        clearFindViewByIdCache()
    }

    protected fun getUserId(): UserId? {
        val account = accountService.currentAccount
        val selectedChild = accountService.selectedChild
        // The id needs both a current account and a selected child.
        return if (account != null && selectedChild != null) {
            UserId(account.id, selectedChild.id)
        } else {
            null
        }
    }

    protected fun getAgeGroup(): AgeGroup? {
        // A stored stage wins over the selected child's age group. The value is cast, so anything
        // other than an AgeGroup throws.
        return if (tingApplication.dataStoreCompat.get("stage")!=null) {
            tingApplication.dataStoreCompat.get("stage") as AgeGroup
        } else accountService.selectedChild?.ageGroup
    }

    override fun onMoreClick() {
        val item = Event.Item()
        item.module = "me-course"
        item.item = "More"
        item.itemId = "course_id"
        sendEvent(item)
        Navigator.openCourses(mBaseActivity)
    }

    override fun onCourseClick(course: Course) {
        val item = Event.Item()
        item.item = "course"
        item.itemId = course.resId.id.toString()
        val isUserCourse = course is UserCourse
        // User courses are logged as me-course inside RecommendCoursesFragment and as
        // learning_course elsewhere. Other courses are logged as recommend_course.
        item.module = if (isUserCourse) {
            if (this is RecommendCoursesFragment) "me-course" else "learning_course"
        } else {
            "recommend_course"
        }
        val event = buildEvent(item)
        if (isUserCourse) {
            // Reports a 1-based position within the matching adapter list: the third user course
            // gives 3. A course the adapter does not hold gives -1 + 1 = 0.
            event.setCurItemPosition((((findCachedViewById(R.id.recyclerView) as XRecyclerView).adapter as CourseListAdapter).indexOfUserCourse(course as UserCourse) + 1).toInt())
        } else {
            event.setCurItemPosition((((findCachedViewById(R.id.recyclerView) as XRecyclerView).adapter as CourseListAdapter).indexOfCourse(course) + 1).toInt())
        }
        event.send()
        // Opens the play page with the course's bind id, passing 3 for example classes and 4 for
        // all other courses.
        Navigator.navigateToPlayPage(this, if (course.isExampleClass()) 3 else 4,
                course.resId.bindId)
    }

    override fun onHotWordClick(pos: Int, hotWordItem: CourseHotItem) {
        val item = Event.Item()
        item.module = "hot-course"
        item.item = "course"
        item.itemId = hotWordItem.dataTypeId.toString()
        item.itemType = hotWordItem.dataType
        item.itemPosition = pos
        sendEvent(item)
        // After the event is sent, the hot item's action string goes to the scheme router.
        SchemeRouter.handleUrl(mBaseActivity, hotWordItem.action)
    }
}
