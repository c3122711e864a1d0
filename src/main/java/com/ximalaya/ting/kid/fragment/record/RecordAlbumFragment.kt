/*
 * Shows a paged list of the user's UGC albums, fetched through QueryUgcAlbumsTask and displayed by
 * RecordAlbumAdapter. Each refresh runs onLoadFinished, which restarts paging at page 1 and either
 * fills the adapter or shows the empty view. Load-more runs loadNextPage, which advances the
 * shared pagingRequest by one page and appends the results. Clicking an album opens its detail
 * screen, and either action control opens the album editor.
 */
package com.ximalaya.ting.kid.fragment.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.ximalaya.ting.kid.adapter.record.RecordAlbumAdapter
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView

import util2.DisplayUtils

import app.binding.FragmentRecordAlbumBinding

import app.navigation.Navigator

import app.trace2.MyWorkTracker

import app.ugc.QueryUgcAlbumsTask

class RecordAlbumFragment : UpstairsFragment() {

    private var _binding: FragmentRecordAlbumBinding? = null

    /**
     * Throws until onCreateView assigns _binding, so views may only be touched from then on.
     */
    private val binding: FragmentRecordAlbumBinding
        get() = _binding!!

    //初始化viewModel
    private val viewModel by lazy {
        // Its pagingRequest is shared state: both loaders rewrite curPage before each subscribe.
        QueryUgcAlbumsTask()
    }

    //初始化Adapter
    private val adapter: RecordAlbumAdapter by lazy {
        RecordAlbumAdapter(requireContext())
    }

    private val onAlbumClickListener = object : RecordAlbumAdapter.OnRecordAlbumClick {
        override fun onAlbumClick(albumId: Long) {
            Navigator.openRecordAlbumDetail(this@RecordAlbumFragment,albumId)
            MyWorkTracker.trackMyWorkShare()
        }
    }

    /**
     * Shared by both e and d, so either control logs the same event and opens the editor.
     */
    private val onActionClickListener = View.OnClickListener {
        MyWorkTracker.trackMyWorkPlay()
        Navigator.openRecordAlbumEdit(this)
    }

    private fun bindListeners() {
        binding.e.setOnClickListener(onActionClickListener)
        binding.d.setOnClickListener(onActionClickListener)
        adapter.setOnAlbumClickListener(onAlbumClickListener)
    }

    private fun initView() {
        binding.c.run {
            layoutManager = LinearLayoutManager(this@RecordAlbumFragment.context)
            setLoadingListener(object : XRecyclerView.LoadingListener {
                override fun onRefresh() {
                    // A pull-to-refresh reuses the full reload path instead of a separate refresh
                    // method.
                    onLoadFinished()
                }

                override fun onLoadMore() {
                    loadNextPage()
                }
            })
            // Converts 60dp to pixels for the current screen density.
            setNoMorePaddingBottom(DisplayUtils.dp2px(this@RecordAlbumFragment.context, 60f))
            adapter = this@RecordAlbumFragment.adapter
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentRecordAlbumBinding.inflate(inflater, container, false)
        // The inflated binding is kept, while the view returned is the base class's.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        bindListeners()
    }

    private fun showEmptyView() {
        binding.b.visibility = View.VISIBLE
        binding.c.visibility = View.GONE
    }

    private fun showListView() {
        binding.b.visibility = View.GONE
        binding.c.visibility = View.VISIBLE
    }

    override fun onLoadFinished() {
        // Resets to page 1 so a refresh never continues from a later page.
        viewModel.pagingRequest = viewModel.pagingRequest.copy(curPage = 1)

        viewModel.subscribe({
            binding.c.refreshComplete()
            // For null or empty data the adapter keeps its old contents, and only the visibility
            // of b and c changes.
            if (it.data.isNullOrEmpty()) {
                showEmptyView()
            } else {
                showListView()
                // Stops further load-more calls when the server reports no next page.
                binding.c.setNoMore(!it.pagingInfo.hasNext())
                adapter.setData(it.data)
                adapter.notifyDataSetChanged()
            }
            showLoading2()
        }, {
            binding.c.refreshComplete()
            showLoadError()
        })
    }

    private fun loadNextPage() {
        // With curPage 2, the request asks for page 3. If it fails, the error branch sets it back
        // to 2, so the next attempt asks for page 3 again.
        viewModel.pagingRequest = viewModel.pagingRequest.copy(curPage = viewModel.pagingRequest.curPage + 1)

        viewModel.subscribe({
            binding.c.loadMoreComplete()
            binding.c.setNoMore(!it.pagingInfo.hasNext())
            // Appends to the existing items rather than replacing them.
            adapter.addAlbums(it.data)
            adapter.notifyDataSetChanged()
        }, {
            binding.c.loadMoreComplete()
            // Roll back the page advanced before the failed request
            viewModel.pagingRequest = viewModel.pagingRequest.copy(curPage = viewModel.pagingRequest.curPage - 1)
        })
    }

    fun startRefreshing() {
        // Triggers the refresh listener, which ends up in onLoadFinished.
        binding.c.refresh()
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun canResumeView(): Boolean {
        return false
    }

    override fun canEdgeDrag(): Boolean {
        return false
    }

    fun isHeaderEnabled(): Boolean {
        return false
    }

    override fun isChild(): Boolean {
        return true
    }

    /**
     * Supplies the inflated binding's root as the content the base class shows.
     */
    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun getContentLayoutRes(): Int {
        return 2131558754
    }

}
