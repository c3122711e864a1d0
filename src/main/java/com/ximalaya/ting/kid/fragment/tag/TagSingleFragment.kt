/*
 * Shows a paged album list for one tag, given as a key and a value in the fragment arguments,
 * under a title from the same arguments. The key and value are joined as "key:value" and passed to
 * TagAlbumTask as its tag name; no category is set. The first load starts from onLoadFinished.
 * Pull-to-refresh restarts at page 1, and load-more moves the shared page number forward, stepping
 * back if the request fails.
 */
package com.ximalaya.ting.kid.fragment.tag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.adapter.TagAlbumAdapter
import com.ximalaya.ting.kid.domain.model.search.TagAlbum
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.widget.BottomSpaceDecoration
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView
import app.binding.RecyclerListBinding3
import app.content.task.TagAlbumTask
import app.navigation.Navigator

class TagSingleFragment : UpstairsFragment() {

    companion object {

        /**
         * Argument keys a caller must set when creating this fragment.
         */
        const val ARG_TAG_SINGLE_KEY = "arg:tag_single_key"
        const val ARG_TAG_SINGLE_VALUE = "arg:tag_single_value"
        const val ARG_TAG_SINGLE_TITLE = "arg:tag_single_title"
    }

    private var _binding: RecyclerListBinding3? = null

    private val binding: RecyclerListBinding3
        get() = _binding!!

    /**
     * A missing key or value becomes an empty string. For example, key "age" with value "3" gives
     * "age:3", and no arguments at all give ":".
     */
    private val keyProvider = lazy {
        (arguments?.getString(ARG_TAG_SINGLE_KEY) ?: "") + ":" + (arguments?.getString(ARG_TAG_SINGLE_VALUE) ?: "")
    }
    /**
     * Falls back to a fixed label when no title argument is given.
     */
    private val titleProvider = lazy {
        arguments?.getString(ARG_TAG_SINGLE_TITLE) ?: "标签"
    }

    private lateinit var tagAlbumAdapter: TagAlbumAdapter

    private val albumClickListener = object : TagAlbumAdapter.OnTagAlbumListener {
        override fun onAlbumClick(album: TagAlbum) {
            Navigator.navigateToPlayPage(this@TagSingleFragment, album.albumType, album.albumId)
        }
    }

    private val presenter by lazy { TagAlbumTask() }

    private val loadingListener = object : XRecyclerView.LoadingListener {

        override fun onRefresh() {
            refresh()
        }

        override fun onLoadMore() {
            loadMore()
        }
    }

    fun getPageStyle(): Int {
        return 1
    }

    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun getContentLayoutRes() = R.layout.recycler_list_binding_3

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated before calling super so the root exists if the base class requests
        // getCustomContentView during its own onCreateView.
        _binding = RecyclerListBinding3.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading titleValue here is the first access, so the title argument is read and cached at
        // this point.
        setTitle(titleValue)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // Throws if the fragment is not attached to a context.
        tagAlbumAdapter = TagAlbumAdapter(context!!)
        tagAlbumAdapter.setOnTagAlbumListener(albumClickListener)
        binding.secondRecyclerView.addItemDecoration(
            BottomSpaceDecoration(
                context,
                resources.getDimensionPixelOffset(R.dimen.bottom_space_playlist)
            )
        )
        binding.secondRecyclerView.setLayoutManager(LinearLayoutManager(mBaseActivity))
        binding.secondRecyclerView.setAdapter(tagAlbumAdapter)
        binding.secondRecyclerView.setLoadingListener(loadingListener)
    }

    /**
     * The first request is made here rather than in onViewCreated.
     */
    override fun onLoadFinished() {
        refresh()
    }

    /**
     * Uses the same tag name every time. For example, page 3 becomes page 4, and a failure steps
     * it back to 3 so the next attempt asks for 4 again.
     */
    private fun loadMore() {
        presenter.apply {
            setTagName(keyValue)
            pagingRequest = pagingRequest.copy(curPage = pagingRequest.curPage + 1)
        }

        // Stops appending once the response reports no next page.
        val onSuccess: (PagingData<TagAlbum>) -> Unit = {
            binding.secondRecyclerView.loadMoreComplete()
            binding.secondRecyclerView.setNoMore(!it.pagingInfo.hasNext())
            tagAlbumAdapter.addAlbums(it.data)
        }

        val onError: (Throwable) -> Unit = {
            binding.secondRecyclerView.loadMoreComplete()

            // Step back to the page before the failed request
            presenter.pagingRequest = presenter.pagingRequest
                .copy(curPage = presenter.pagingRequest.curPage - 1)
        }

        presenter.subscribe(onSuccess, onError)
    }

    /**
     * Resets to page 1. On error it only ends the refresh indicator, so any albums already shown
     * stay in place.
     */
    private fun refresh() {
        presenter.apply {
            setTagName(keyValue)
            pagingRequest = pagingRequest.copy(curPage = 1)
        }

        // Replaces the adapter contents with the first page.
        val onSuccess: (PagingData<TagAlbum>) -> Unit = {
            showLoading2()

            binding.secondRecyclerView.refreshComplete()
            binding.secondRecyclerView.setNoMore(!it.pagingInfo.hasNext())
            tagAlbumAdapter.setData(it.data)
        }

        val onError: (Throwable) -> Unit = {
            showLoading2()

            binding.secondRecyclerView.refreshComplete()
        }

        presenter.subscribe(onSuccess, onError)
    }

    /**
     * Delegates to the Lazy values above, so the arguments are read once, on first access, and
     * then cached.
     */
    private val keyValue by keyProvider

    private val titleValue by titleProvider
}
