/*
 * Shows a bottom dialog listing, page by page, the records returned by
 * QueryRecordsNotInMyAlbumsTask. Pull-to-refresh resets the request to page 1 and replaces the
 * list; load-more raises the page, appends, and steps the page back if the load fails. Tapping
 * titleText asks the listener to record more, and tapping emptyText passes the checked record ids
 * on. Either tap then closes the dialog.
 */
package com.ximalaya.ting.kid.widget.dialog

import android.os.Bundle
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.adapter.record.AddRecordAdapter
import com.ximalaya.ting.kid.widget.ListDivider
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView
import app.binding.RecyclerListBinding4
import util2.DisplayUtils
import app.ugc.QueryRecordsNotInMyAlbumsTask
import app.util4.ScreenUtils

class AddRecordDialog: DialogFragment() {

    /**
     * Set in onCreateView. getBinding throws before that point.
     */
    private var binding: RecyclerListBinding4? = null

    private var recordListener: AddRecordListener? = null

    /**
     * Lazy, because requireContext only works once the fragment is attached.
     */
    private val adapter: AddRecordAdapter by lazy{AddRecordAdapter(requireContext())}

    private val viewModel: QueryRecordsNotInMyAlbumsTask by lazy { QueryRecordsNotInMyAlbumsTask() }

    private val loadingListener = object : XRecyclerView.LoadingListener{
        override fun onRefresh() {
            loadFirstPage()
        }

        override fun onLoadMore() {
            loadMore()
        }
    }

    /**
     * Steps the page back so the next load-more asks for the same page again. For example, if page
     * 3 fails, the request returns to 2, and the next try asks for 3.
     */
    private fun onLoadMoreFailed(e: Throwable){
        getBinding().recyclerView.loadMoreComplete()
        val pagingRequest = viewModel.pagingRequest
        viewModel.pagingRequest = pagingRequest.copy(pagingRequest.curPage - 1)
    }

    private fun onRecordMoreClicked(view: View){
        recordListener?.recordMore()
        // Dismissing while allowing state loss avoids the exception a plain dismiss throws after
        // the host has saved its state.
        dismissAllowingStateLoss()
    }

    private fun onAddRecordsClicked(view: View){
        recordListener?.addRecords(adapter.getCheckedRecordIds())
        dismissAllowingStateLoss()
    }

    private fun onRefreshFailed(e: Throwable) {
        getBinding().recyclerView.refreshComplete()
    }

    private fun computeDialogHeight(): Int{
        // Two thirds of the screen height, capped at 534 dp. For example, a 1920 px screen gives
        // 1280 px, which is kept if 534 dp converts to more than that.
        return (ScreenUtils.getScreenHeight()*2/3).coerceAtMost(DisplayUtils.dp2px(context,534f))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val style = DialogFragment.STYLE_NORMAL
        val theme = R.style.KidUgcBaseDialogFragmentTheme
        setStyle(style, theme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        val layoutParams = window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = computeDialogHeight()
        layoutParams?.gravity = Gravity.BOTTOM
        // The edited attributes are written back so the window applies the width, height and
        // bottom gravity.
        dialog.window?.attributes = layoutParams
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment adds the returned root itself.
        binding = RecyclerListBinding4.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().recyclerView.layoutManager = LinearLayoutManager(context)
        getBinding().recyclerView.addItemDecoration(ListDivider(context))
        getBinding().recyclerView.setLoadingListener(loadingListener)
        getBinding().recyclerView.setNoMoreHint(resources.getString(R.string.tip_recycler_no_more),"没有更多作品了，快去录制吧")
        getBinding().recyclerView.adapter = adapter
        getBinding().titleText.setOnClickListener {
            onRecordMoreClicked(it)
        }
        getBinding().emptyText.setOnClickListener {
            onAddRecordsClicked(it)
        }
        // The first page loads as soon as the list is set up, so no refresh gesture is needed to
        // fill it.
        loadFirstPage()
    }

    private fun loadMore(){
        val pagingRequest = viewModel.pagingRequest
        // The page is raised before subscribing, so onLoadMoreFailed can undo it.
        viewModel.pagingRequest = pagingRequest.copy(pagingRequest.curPage + 1)
        viewModel.subscribe({ data ->
            getBinding().recyclerView.loadMoreComplete()
            getBinding().recyclerView.setNoMore(!data.pagingInfo.hasNext())
            adapter.addTracks(data.data)
        } ,{e ->
            onLoadMoreFailed(e)
        })
    }

    private fun loadFirstPage(){
        val pagingRequest = viewModel.pagingRequest
        // The page is reset to 1 on every refresh, no matter how far load-more has gone.
        viewModel.pagingRequest = pagingRequest.copy(1)
        viewModel.subscribe({data ->
            adapter.replaceTracks(data.data)
            adapter.notifyDataSetChanged()
            getBinding().recyclerView.refreshComplete()
            getBinding().recyclerView.setNoMore(!data.pagingInfo.hasNext())
        },{e ->
            onRefreshFailed(e)
        })
    }

    fun setRecordListener(recordListener: AddRecordListener?) {
        this.recordListener = recordListener
    }

    interface AddRecordListener{
        fun recordMore()
        fun addRecords(recordIds: List<Long>)
    }

    private fun getBinding(): RecyclerListBinding4 {
        return binding!!
    }
}
