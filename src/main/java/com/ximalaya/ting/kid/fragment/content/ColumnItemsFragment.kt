/*
 * Shows the items of one column as a paged list with pull-to-refresh and load-more, either as a
 * page of its own or as a tab inside a pager. The column and the tab flag come from the arguments
 * that newInstance builds. The view's recycler takes its adapter and click handler in
 * onViewCreated. A refresh runs onLoadFinished, which reloads page 1 and replaces the data, while
 * load-more fetches the next page from ColumnItemsTask and appends it. Both paths keep
 * pagingRequest.curPage in step with the pages actually shown.
 */
package com.ximalaya.ting.kid.fragment.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.adapter.column.ColumnAdapter
import com.ximalaya.ting.kid.adapter.column.ColumnClickHandler
import com.ximalaya.ting.kid.domain.model.column.Column
import com.ximalaya.ting.kid.domain.model.column.ColumnItem
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.fragment.PlayerCtlFragment
import com.ximalaya.ting.kid.listener.IScrollUp
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView
import app.binding.RecyclerFrameBinding
import app.content.task.ColumnItemsTask

class ColumnItemsFragment : PlayerCtlFragment(), IScrollUp {

    private lateinit var column: Column

    private var isTabbed = false

    private var type: Long = 0

    /**
     * Created with the fragment, dropped in onDestroyView and recreated in onViewCreated if null,
     * so a rebuilt view gets a handler again.
     */
    private var itemListener: ColumnClickHandler? = ColumnClickHandler(this)

    /**
     * Remembers the visibility hint, because setUserVisibleHint can arrive before the adapter
     * exists; onViewCreated applies it later.
     */
    private var userVisible = false

    private lateinit var adapter: ColumnAdapter

    private lateinit var binding: RecyclerFrameBinding

    private val viewModel by lazy { ColumnItemsTask() }

    private var name = ""

    /**
     * The result can arrive off the main thread, so the error display is handed to postToUi before
     * any view is touched.
     */
    private fun postRefreshError(e: Throwable) {
        postToUi(Runnable { showRefreshError(e) })
    }

    private fun showRefreshError(e: Throwable) {
        binding.recyclerView.refreshComplete()
        showToast(2131953204)
        // Resets paging so the next refresh or load-more counts again from page 1.
        viewModel.pagingRequest = viewModel.pagingRequest.copy(curPage = 1)
        showError(e)
        reportPageErrorOnce(false, e)
    }

    override fun onLeftClick() {
        super.onLeftClick()
        sendKeyBackEvent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each argument is required here; requireArguments throws if the fragment was made without
        // a Bundle, and the cast fails if the column is missing.
        column = requireArguments().get(ARG_COLUMN) as Column
        isTabbed = requireArguments().getBoolean(ARG_IS_TABBED)
        type = requireArguments().getLong(ARG_TYPE, 0)
        name = requireArguments().getString(ARG_NAME, "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated first because super.onCreateView is expected to take its content
        // from getCustomContentView, which returns binding.root.
        binding = RecyclerFrameBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        viewModel.release()
        itemListener = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(column.name)
        viewModel.columnId = column.id
        // A new adapter is built for every view, so the lateinit field always points at the
        // adapter of the current view.
        val adapter = ColumnAdapter(mBaseActivity)
        if (itemListener == null) itemListener = ColumnClickHandler(this)
        adapter.setListener(itemListener)
        this.adapter = adapter
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(mBaseActivity)
            setAdapter(adapter)
            setLoadingListener(object : XRecyclerView.LoadingListener {

                override fun onRefresh() {
                    // Pull-to-refresh uses the same path as the first load, restarting from page
                    // 1.
                    onLoadFinished()
                }

                override fun onLoadMore() {
                    viewModel.apply {
                        val loadMore: (PagingData<ColumnItem>) -> Unit = { data ->
                            adapter.addItems(data.data)
                            binding.recyclerView.loadMoreComplete()
                            binding.recyclerView.setNoMore(!data.pagingInfo.hasNext())
                        }
                        // The page is advanced before the request is sent, so the request fetches
                        // the next page. For example, curPage 2 becomes 3 and page 3 is requested.
                        pagingRequest = pagingRequest.copy(curPage = pagingRequest.curPage + 1)
                        subscribe(loadMore, {
                            binding.recyclerView.loadMoreComplete()
                            showToast(2131953204)
                            // On failure the increment is undone, so the next load-more retries
                            // the same page instead of skipping it.
                            pagingRequest = pagingRequest.copy(curPage = pagingRequest.curPage - 1)
                        })
                    }
                }
            })
        }
        // A page of its own is always visible; a tab uses the last hint it received, which is
        // false until the pager reports otherwise.
        adapter.setVisibleToUser(if (isTabbed) userVisible else true)
    }

    override fun scroll2Top() {
        binding.recyclerView?.scrollToPosition(0)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        // Guards the lateinit adapter, which does not exist yet when the hint comes before
        // onViewCreated.
        if (::adapter.isInitialized) {
            adapter.setVisibleToUser(isVisibleToUser)
        }
    }

    override fun onLoadFinished() {
        viewModel.apply {
            // Every full load restarts at page 1, and setData replaces the list rather than
            // appending to it.
            pagingRequest = pagingRequest.copy(curPage = 1)
            subscribe({
                postToUi(Runnable {
                    adapter.setData(it.data)
                    binding.recyclerView.refreshComplete()
                    // Load-more is turned off when the paging info reports no next page.
                    binding.recyclerView.setNoMore(!it.pagingInfo.hasNext())
                    showLoading2()
                    reportPageErrorOnce(true, null)
                })
            }, { e ->
                postRefreshError(e)
            })
        }
    }

    /**
     * Tabs use no top padding view; a page of its own uses the padding view from its layout.
     */
    override fun getTopPaddingView() = if (isTabbed) null else requireView().findViewById<View>(R.id.v_top_padding_view)

    override fun getLeftIconRes() = 2131232135

    override fun isToolbarEnabled() = !isChild()

    fun getLayoutMode() = 1

    override fun canEdgeDrag() = !isTabbed

    override fun isChild() = isTabbed

    override fun getCustomContentView() = binding.root

    override fun getContentLayoutRes() = 2131558665

    companion object {

        private const val ARG_COLUMN = "arg.column"

        private const val ARG_IS_TABBED = "arg.is_tabbed"

        private const val ARG_TYPE = "arg.type"

        private const val ARG_NAME = "arg.name"

        /**
         * The column is stored as Serializable, so Column must be serializable for the Bundle to
         * hold it.
         */
        fun newInstance(column: Column, isTabbed: Boolean, type: Long, name: String?) =
            ColumnItemsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_TABBED, isTabbed)
                    putSerializable(ARG_COLUMN, column)
                    putLong(ARG_TYPE, type)
                    putString(ARG_NAME, name)
                }
            }
    }
}
