/*
 * Base list screen for works, shown as paged rows in an XRecyclerView with a search bar above.
 * Each subclass chooses the paging task, the adapter mode and which response count to report.
 * Refresh, search, comment-task changes and a failed lock all reload page 1 and replace the rows.
 * Load-more requests the next page and appends it. Every successful load passes its count to
 * updateWorkCount, which notifies the listener only when the value changes. Adapter buttons start
 * the comment screen or run the lock and unlock tasks, reporting the result in a toast.
 */
package com.ximalaya.ting.kid.fragment.comment.work

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ximalaya.ting.kid.AnalyticFragment
import com.ximalaya.ting.kid.domain.model.comment.Work
import com.ximalaya.ting.kid.domain.model.comment.WorkPagingData
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest
import com.ximalaya.ting.kid.domain.service.ContentService
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView
import app.binding.RecyclerListBinding
import app.binding.SearchBarBinding
import app.content.task.LockWorkCommentTask
import app.content.task.UnlockWorkCommentTask
import app.content.task.WorkListTask
import app.content.task.WorkListType0Task
import app.content.task.WorkListType1Task
import app.content.task.WorkListType2Task

abstract class WorksFragment : AnalyticFragment() {

    private var listBinding: RecyclerListBinding? = null
    private var searchBinding: SearchBarBinding? = null
    /**
     * Each task is created lazily on first use; onDestroyView releases all five, which also
     * creates any that were never used.
     */
    val poolRepo by lazy { WorkListType0Task() }

    val reviewRepoView by lazy { WorkListType2Task() }
    val commentRepo by lazy { WorkListType1Task() }

    val lockRepo by lazy { LockWorkCommentTask() }
    val unlockRepo by lazy { UnlockWorkCommentTask() }

    /**
     * Set in onViewCreated; touching it earlier throws.
     */
    internal lateinit var adapter: WorksAdapter
    private var keyword: String? = null

    private var workListener: WorkListener? = null
    /**
     * -1 cannot be a real count, so the first count, even 0, always reaches the listener.
     */
    private var lastWorkCount = -1

    override fun getCustomContentView() = listBinding!!.root

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        listBinding = RecyclerListBinding.inflate(inflater, container, false)
        searchBinding = SearchBarBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        searchBinding!!.inputField.apply {
            setOnEditorActionListener(null)
            removeTextChangedListener(searchWatcher)
        }
        // Undoes the registration made at the end of onViewCreated, so a fragment without a view
        // gets no more reload callbacks.
        contentService2.removeCommentTaskListener(commentTaskListener)
        poolRepo.release()
        reviewRepoView.release()
        commentRepo.release()
        lockRepo.release()
        unlockRepo.release()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setContainerBackgroundColor(Color.TRANSPARENT)

        // The subclass chooses the mode, and so how the rows render.
        adapter = WorksAdapter(requireContext(), getAdapterMode())

        adapter.actionListener = object : WorksAdapter.ActionListener {

            override fun onCommentClick(work: Work) {
                startFragment(Intent(requireContext(), WorkCommentFragment::class.java).apply {
                    putExtra("key.work", work)
                })
            }

            override fun onLockClick(work: Work) {
                lockRepo.apply {
                    // The same task instance serves every click; the id set here replaces the
                    // previous one before the task runs.
                    setWorkId(work.workId)
                    subscribe(
                        {
                            showToast("成功，在已领取页面进行批改")
                        },
                        {
                            showToast("领取失败")
                            // A failed claim reloads the first page so the rows match the server
                            // again.
                            onLoadFinished()
                        }
                    )
                }
            }

            override fun onUnlockClick(work: Work) {
                unlockRepo.apply {
                    setWorkId(work.workId)
                    subscribe(
                        {
                            showToast("任务已释放，在任务池再次领取")
                        },
                        {
                            showToast("任务释放失败")
                        }
                    )
                }
            }

        }

        listBinding!!.recyclerView.apply {
            // The header layout stands in as the empty view when no rows are present.
            setEmptyView(listBinding!!.headerLayout)
            defaultRefreshHeaderView.setBackground(0)
            setPullRefreshEnabled(true)
            setLoadingMoreEnabled(true)
            layoutManager = LinearLayoutManager(mBaseActivity)
            adapter = this@WorksFragment.adapter
        }

        searchBinding!!.let {
            // The action row appears only in pool mode.
            it.actionRow.visibility = if (isPoolMode()) View.VISIBLE else View.GONE

            it.titleText.setOnClickListener {
                performSearch()
            }

            // This icon clears the field: it hides itself, empties the text and searches again
            // with the empty text.
            it.iconSearch.setOnClickListener {
                searchBinding!!.iconSearch.visibility = View.GONE
                searchBinding!!.inputField.setText("")
                performSearch()
            }

            it.inputField.addTextChangedListener(searchWatcher)
            it.inputField.setOnEditorActionListener(editorActionListener)
        }

        listBinding!!.recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {

            override fun onRefresh() {
                onLoadFinished()
            }

            override fun onLoadMore() {
                // Worked case: curPage 3 requests page 4; on failure the request returns to page
                // 3, so the next load-more retries page 4.
                pagingRepo.let {
                    val prevPage = it.getPagingRequest().curPage
                    it.setPagingRequest(PagingRequest(prevPage + 1))
                    it.subscribe(
                        { data ->
                            listBinding!!.recyclerView.run {
                                refreshComplete()
                                loadMoreComplete()
                                // Load-more turns off once the paging info reports no next page.
                                setNoMore(!data.data.pagingInfo.hasNext())
                            }
                            // The current rows are copied into a new list before the new page is
                            // appended, and the copy is then assigned to the adapter.
                            val dataList = ArrayList(adapter.works)
                            dataList.addAll(data.data.data)
                            adapter.works = dataList
                            adapter.notifyDataSetChanged()
                            updateWorkCount(getWorkCount(data))
                        },
                        {
                            pagingRepo.setPagingRequest(PagingRequest(prevPage))
                            listBinding!!.recyclerView.run {
                                refreshComplete()
                                loadMoreComplete()
                            }
                        }
                    )
                }
            }

        })

        contentService2.addCommentTaskListener(commentTaskListener)
    }

    override fun canEdgeDrag() = false

    override fun isChild(): Boolean = true

    override fun isToolbarEnabled(): Boolean = false

    override fun getContentLayoutRes(): Int = 2131558810

    override fun getLayoutId(): Int = 2131558811

    override fun getLayout() = searchBinding!!.root

    override fun onLoadFinished() {
        // The request goes back to page 1 and takes the current keyword, so any reload restarts
        // paging under the active search.
        pagingRepo.let {
            it.setPagingRequest(PagingRequest(1))
            it.setSearchKey(keyword)
            it.subscribe(
                { data ->
                    listBinding!!.recyclerView.run {
                        refreshComplete()
                        loadMoreComplete()
                        setNoMore(!data.data.pagingInfo.hasNext())
                    }
                    adapter.works = data.data.data
                    adapter.notifyDataSetChanged()
                    updateWorkCount(getWorkCount(data))
                    showLoading2()
                    // Success and failure both report the page result.
                    reportPageErrorOnce(true, null)
                },
                {
                    listBinding!!.recyclerView.run {
                        refreshComplete()
                        loadMoreComplete()
                    }
                    showError(it)
                    reportPageErrorOnce(false, it)
                }
            )
        }
    }

    /**
     * Search runs on the IME search action or a key event with the Enter key code; that path
     * returns false, and all other actions return true, which marks them consumed.
     */
    private val editorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
            performSearch()
            false
        } else {
            true
        }
    }

    private val searchWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The clear icon appears only while the field holds text.
            searchBinding!!.iconSearch.visibility = if (TextUtils.isEmpty(s?.toString())) View.GONE else View.VISIBLE
        }

    }

    private fun performSearch() {
        // The raw field text becomes the keyword, with nothing trimmed; an empty field gives an
        // empty keyword.
        keyword = searchBinding!!.inputField.text.toString()

        refreshLoadingState()
        onLoadFinished()
    }

    private fun updateWorkCount(count: Int) {
        // Example: after a report of 5, another 5 is ignored and a 6 is passed on.
        if (lastWorkCount != count) {
            lastWorkCount = count
            workListener?.onWorkCountChanged(count)
        }
    }

    private val commentTaskListener = object : ContentService.CommentTaskListener {
        // Any change to comment tasks reloads page 1 of this list.
        override fun onCommentTaskChanged() {
            onLoadFinished()
        }
    }

    interface WorkListener {

        fun onWorkCountChanged(count: Int)

    }

    fun setWorkListener(listener: WorkListener) {
        workListener = listener
    }

    open fun isPoolMode(): Boolean {
        return false
    }

    /**
     * All page loads and load-more requests go through this single task, so its paging state is
     * shared between them.
     */
    abstract val pagingRepo: WorkListTask

    abstract fun getAdapterMode(): WorksAdapter.Mode

    /**
     * Chooses which count in the response goes to the work listener.
     */
    abstract fun getWorkCount(responseData: WorkPagingData): Int

}
