/*
 * Shows a paged list of albums filtered by two tag selectors: a category view and a name view.
 * bindMetaData fills both selectors and starts the first refresh. After that, tag changes,
 * pull-to-refresh and load-more all go through one shared TagAlbumTask. Its pagingRequest page
 * number is the state they share: refresh sets it to 1 and replaces the list, while loadMore adds
 * one and appends, stepping back if the request fails. The app bar is also made draggable once it
 * has been laid out.
 */
package com.ximalaya.ting.kid.fragment.tag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.ximalaya.ting.kid.AnalyticFragment
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.adapter.TagAlbumAdapter
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.search.TagAlbum
import com.ximalaya.ting.kid.domain.model.search.TagMetaData
import com.ximalaya.ting.kid.widget.BottomSpaceDecoration
import com.ximalaya.ting.kid.widget.contenttag.ITagChangeListener
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView
import app.binding.TagDetailBinding
import app.content.task.TagAlbumTask
import app.navigation.Navigator

class TagDetailFragment : AnalyticFragment() {

    /**
     * Nullable backing field for the view binding, assigned in onCreateView.
     */
    private var _binding: TagDetailBinding? = null

    /**
     * Throws if read before onCreateView has run, so bindMetaData and the listeners need a created
     * view.
     */
    private val binding: TagDetailBinding
        get() = _binding!!

    private lateinit var tagAlbumAdapter: TagAlbumAdapter

    private val albumClickListener = object : TagAlbumAdapter.OnTagAlbumListener {
        override fun onAlbumClick(album: TagAlbum) {
            Navigator.navigateToPlayPage(this@TagDetailFragment, album.albumType, album.albumId)
        }
    }

    /**
     * Built on first use and shared by refresh and loadMore. It holds the tag name, category and
     * current page between requests, and is released in onDestroyView.
     */
    private val presenter by lazy { TagAlbumTask() }

    /**
     * Ends any running refresh indicator and resets the list's loading state before reloading page
     * 1 with the new selections.
     */
    private val tagChangeListener = object : ITagChangeListener {
        override fun onTagChange() {
            binding.recyclerView.refreshComplete()
            binding.recyclerView.reset()
            refresh()
        }
    }

    private val loadingListener = object : XRecyclerView.LoadingListener {

        override fun onRefresh() {
            refresh()
        }

        override fun onLoadMore() {
            loadMore()
        }
    }

    override fun isLoadingEnabled() = false

    /**
     * Returns the root inflated in onCreateView, so it only works after that inflation.
     */
    override fun getCustomContentView(): View? {
        return binding.root
    }

    override fun getContentLayoutRes() = R.layout.fragment_tag_detail

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated before super is called, so the binding already exists if the base class asks
        // for getCustomContentView during its own onCreateView.
        _binding = TagDetailBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        setupHeaderScroll()
    }

    private fun initRecyclerView() {
        // Throws if the fragment is not attached to a context.
        tagAlbumAdapter = TagAlbumAdapter(context!!)
        tagAlbumAdapter.setOnTagAlbumListener(albumClickListener)
        binding.recyclerView.addItemDecoration(
            BottomSpaceDecoration(
                context,
                resources.getDimensionPixelOffset(R.dimen.bottom_space_playlist)
            )
        )
        binding.recyclerView.setLayoutManager(LinearLayoutManager(mBaseActivity))
        binding.recyclerView.setAdapter(tagAlbumAdapter)
        binding.recyclerView.setLoadingListener(loadingListener)
    }

    /**
     * Reads both selectors again so the next page uses the current filters. For example, after a
     * refresh on page 1 this asks for page 2. If that fails, the error callback steps back to 1,
     * so the next attempt asks for page 2 again.
     */
    private fun loadMore() {
        val tagCategory = binding.tagCategoryView.value
        val tagName = binding.tagNameView.value

        presenter.apply {
            setTagName(tagName)
            setTagCategory(tagCategory)
            pagingRequest = pagingRequest.copy(
                curPage = pagingRequest.curPage + 1
            )
        }

        // Appends the new albums, and turns off further load-more once the response reports no
        // next page.
        val onSuccess: (PagingData<TagAlbum>) -> Unit = {
            binding.recyclerView.loadMoreComplete()
            binding.recyclerView.setNoMore(!it.pagingInfo.hasNext())
            tagAlbumAdapter.addAlbums(it.data)
        }

        val onError: (Throwable) -> Unit = {
            binding.recyclerView.loadMoreComplete()

            // Step back to the page before the failed request
            presenter.pagingRequest = presenter.pagingRequest
                .copy(curPage = presenter.pagingRequest.curPage - 1)
        }

        presenter.subscribe(onSuccess, onError)
    }

    /**
     * Starts over from page 1 with the current selections. On success it replaces the adapter data
     * and reports the page as loaded. On failure it empties the list, blocks load-more and shows a
     * toast.
     */
    private fun refresh() {
        val tagCategory = binding.tagCategoryView.value
        val tagName = binding.tagNameView.value

        presenter.apply {
            setTagName(tagName)
            setTagCategory(tagCategory)
            pagingRequest = pagingRequest.copy(curPage = 1)
        }

        val onSuccess: (PagingData<TagAlbum>) -> Unit = {
            reportPageEnd()

            binding.recyclerView.refreshComplete()
            binding.recyclerView.setNoMore(!it.pagingInfo.hasNext())
            tagAlbumAdapter.setData(it.data)

            reportPageErrorOnce(true, null)
        }

        // Reports the error first, then clears any albums from an earlier successful load so stale
        // results are not shown under the new filters.
        val onError: (Throwable) -> Unit = {
            reportPageErrorOnce(false, it)

            binding.recyclerView.refreshComplete()
            tagAlbumAdapter.setData(emptyList())
            binding.recyclerView.setNoMore(true)

            showToast("网络错误，请重新尝试~")
        }

        presenter.subscribe(onSuccess, onError)
    }

    /**
     * Page metadata fills the name view and album metadata fills the labelled category view. Both
     * share tagChangeListener, and the first load starts right away.
     */
    fun bindMetaData(pageMetaData: List<TagMetaData>, albumMetaData: List<TagMetaData>) {
        binding.tagCategoryView.setTagData("内容类型", albumMetaData, tagChangeListener)
        binding.tagNameView.setTagData(pageMetaData, tagChangeListener)

        refresh()
    }

    override fun getPageName() = "分类页"

    // Allow the app bar to be dragged directly
    private fun setupHeaderScroll() {
        // Deferred with post until the view is laid out. Nothing happens unless the params are
        // CoordinatorLayout params and their behavior is an AppBarLayout.Behavior.
        binding.appBarLayout.post {
            binding.appBarLayout.layoutParams.let { params ->
                (params as? CoordinatorLayout.LayoutParams)?.let { lp ->
                    (lp.behavior as? AppBarLayout.Behavior)?.setDragCallback(object :
                        AppBarLayout.Behavior.DragCallback() {
                        // Always allows the drag to start, whatever the app bar's scroll state.
                        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                            return true
                        }
                    })
                }
            }
        }
    }

    override fun canEdgeDrag() = false

    override fun isToolbarEnabled() = false

    override fun isChild() = true
}
