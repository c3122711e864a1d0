/*
 * Shows a paged list of the current user's courses, either the learning set or the bought set,
 * chosen by the "is_learning" argument. onLoadFinished resets one shared UserCoursesTask to page 1
 * and installs a fresh CourseListAdapter. Pull-to-refresh reruns that load. Load-more advances the
 * same task's page and appends to the adapter, stepping the page back if the request fails. The
 * list uses a two-column grid on pads and a single column elsewhere, each with its own spacing
 * decoration.
 */
package com.ximalaya.ting.kid.fragment.course

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.framework.util.PadAdaptUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.adapter.CourseListAdapter
import com.ximalaya.ting.kid.domain.model.account.UserId
import com.ximalaya.ting.kid.domain.model.course.Course
import com.ximalaya.ting.kid.domain.model.course.UserCourse
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView
import app.binding.PlaylistBinding
import app.navigation.Navigator
import app.course.task.UserCoursesTask
import app.util4.LogUtil
import app.util4.ResourceUtils

class UserCoursesFragment : UpstairsFragment() {

    /**
     * Assigned in onCreateView. The binding getter below throws if it is read before then.
     */
    private var _binding: PlaylistBinding? = null

    /**
     * A single lazy instance shared by the first-page load and by load-more. That way the paging
     * request set by one is the starting point of the other.
     */
    private val pagingPresenter by lazy { UserCoursesTask() }

    /**
     * Read on first use. It is false when the argument is missing.
     */
    private val learningFlag by lazy { requireArguments().getBoolean("is_learning", false) }

    /**
     * Example classes open with type 3 and all other courses with type 4, both keyed by the
     * course's resId.bindId.
     */
    private val courseClickListener = object : CourseListAdapter.OnCourseClickListener {
        override fun onCourseClick(course: Course) {
            Navigator.openPlayByTypeFragment(
                this@UserCoursesFragment,
                if (course.isExampleClass()) 3
                else 4,
                course.resId.bindId
            )
        }
    }

    private val loadingListener = object : XRecyclerView.LoadingListener {
        // A refresh simply repeats the first-page load, which replaces the adapter.
        override fun onRefresh() {
            onLoadFinished()
        }

        override fun onLoadMore() {
            val presenter = pagingPresenter
            presenter.setUserId(currentUserId())
            // Builds the next request by passing curPage + 1 to copy. For example, after page 2
            // has loaded, this asks for page 3.
            val pagingRequest = presenter.pagingRequest.run {
                copy(curPage + 1)
            }
            presenter.setPagingRequest(pagingRequest)
            presenter.subscribe({
                // On success the new rows are appended, and load-more is switched off once
                // pagingInfo reports no next page.
                appendCourses(it.data)
                binding.recyclerView.loadMoreComplete()
                binding.recyclerView.setNoMore(!it.pagingInfo.hasNext())
            }, {
                binding.recyclerView.loadMoreComplete()
                showToast(R.string.request_error)
                // Undoes the increment so the stored request points back at the last loaded page.
                // The next load-more then retries the same page instead of skipping it.
                val request = presenter.pagingRequest.run {
                    copy(curPage - 1)
                }
                presenter.setPagingRequest(request)
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // getCustomContentView dereferences the binding, so it is inflated before calling super.
        _binding = PlaylistBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        presenter.release()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.run {
            // On pads the grid has two columns, which GridItemDecoration relies on to tell left
            // items from right ones.
            if (PadAdaptUtil.isPad(requireContext())) {
                layoutManager = GridLayoutManager(this@UserCoursesFragment.context, 2)
                addItemDecoration(GridItemDecoration())
            } else {
                layoutManager = LinearLayoutManager(this@UserCoursesFragment.context)
                addItemDecoration(LinearItemDecoration())
            }
            setLoadingListener(loadingListener)
        }
    }

    /**
     * Needs both an account and a selected child. Otherwise null is handed to the task.
     */
    private fun currentUserId(): UserId? {
        val account = accountService.currentAccount
        val child = accountService.selectedChild
        return if (account != null && child != null) UserId(account.id, child.id) else null
    }

    /**
     * Always restarts paging at page 1 via copy(1) and re-sends the user and the learning flag.
     * This means a user or child switch is picked up on each reload.
     */
    override fun onLoadFinished() {
        pagingPresenter.run {
            setUserId(currentUserId())
            setFree(isLearningMode)
            val request = pagingRequest.run {
                copy(1)
            }
            setPagingRequest(request)

            subscribe({
                postToUi {
                    // An empty result hides the list and shows an empty message worded for the
                    // current mode. An empty adapter is still installed below.
                    if (it.data.isEmpty()) {
                        binding.recyclerView.visibility = View.GONE
                        binding.emptyText.setText(
                            if (isLearningMode) R.string.user_courses_empty
                            else R.string.bought_courses_empty
                        )
                        binding.contentArea.visibility = View.VISIBLE
                    }
                    showLoading2()
                    reportPageErrorOnce(true, null)
                    binding.recyclerView.refreshComplete()
                    binding.recyclerView.setNoMore(!it.pagingInfo.hasNext())
                    // A new adapter replaces the old one on every first-page load, dropping any
                    // appended pages. Row selection is enabled only for VIP accounts, and the
                    // click listener is attached after the adapter is set.
                    CourseListAdapter(mBaseActivity).apply {
                        setSelectionEnabled(accountService.isCurrentAccountVip)
                        setCourses(it.data.toMutableList())
                    }.let(binding.recyclerView::setAdapter)
                    (binding.recyclerView.adapter as CourseListAdapter)
                        .setOnCourseClickListener(courseClickListener)
                }
            }, {
                // The failure path ends the refresh spinner, shows the error, reports it once and
                // logs it.
                binding.recyclerView.refreshComplete()
                showError(it)
                reportPageErrorOnce(false, it)
                LogUtil.instance.logError(logTag, it)
            })
        }
    }

    /**
     * Requires that a successful first-page load has already installed a CourseListAdapter.
     * Otherwise the cast fails.
     */
    private fun appendCourses(list: List<UserCourse>) {
        (binding.recyclerView.adapter as CourseListAdapter).run {
            appendCourses(list)
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    fun isTitleBarVisible(): Boolean {
        return false
    }

    override fun isChild(): Boolean {
        return true
    }

    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.playlist
    }

    companion object {

        /**
         * Stores the mode under the same "is_learning" key that learningFlag reads.
         */
        fun newInstance(learning: Boolean): UserCoursesFragment {
            val bundle = Bundle().apply {
                putBoolean("is_learning", learning)
            }
            return UserCoursesFragment().apply {
                arguments = bundle
            }
        }
    }

    private class GridItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildLayoutPosition(view)
            // Even positions form the left column and get the gap on their right, while odd
            // positions get it on their left. For example, position 4 gets right = gap and
            // position 3 gets left = gap, so the space between the columns is two gaps wide.
            if (position % 2 == 0) {
                outRect.left = 0
                outRect.right = ResourceUtils.instance.getDimensionPixelSize(R.dimen.gap)
            } else {
                outRect.left = ResourceUtils.instance.getDimensionPixelSize(R.dimen.gap)
                outRect.right = 0
            }
        }
    }

    private class LinearItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // The single-column list gets the same gap on both sides.
            ResourceUtils.instance.run {
                outRect.left = getDimensionPixelSize(R.dimen.gap)
                outRect.right = getDimensionPixelSize(R.dimen.gap)
            }
        }
    }

    private val isLearningMode: Boolean
        get() = learningFlag

    private val presenter: UserCoursesTask
        get() = pagingPresenter

    private val binding: PlaylistBinding
        get() = _binding!!
}
