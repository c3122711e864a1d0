/*
 * Shows the columns for one tag in a paged list that supports pull-to-refresh. The tag id comes
 * from the arguments and is handed to the TagColumnsTask presenter in onViewCreated.
 * onLoadFinished, which pull-to-refresh also calls, resets the presenter to page 1 and replaces
 * the title and the adapter data. Load-more advances the page, appends the results, and steps the
 * page back if the request fails. onDestroyView drops the column click handler and releases the
 * presenter.
 */
package com.ximalaya.ting.kid.fragment.tag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.adapter.column.ColumnAdapter
import com.ximalaya.ting.kid.adapter.column.ColumnClickHandler
import com.ximalaya.ting.kid.fragment.PlayerCtlFragment
import com.ximalaya.ting.kid.listener.IScrollUp
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView

import app.binding.RecyclerFrameBinding
import app.content.task.TagColumnsTask

import io.reactivex.functions.Consumer

class TagColumnsFragment : PlayerCtlFragment(), IScrollUp {

    private var _binding: RecyclerFrameBinding? = null

    private val binding
        get() = _binding!!

    /**
     * requireArguments throws when the fragment has no arguments; a bundle without "tag_id" yields
     * 0.
     */
    private val tagId by lazy { requireArguments().getLong("tag_id") }
    /**
     * Holds the tag id and the paging request between loads, so page numbers persist across
     * refresh and load-more.
     */
    private val presenter by lazy { TagColumnsTask() }

    /**
     * Cleared in onDestroyView and recreated when an adapter is built for a later view of this
     * instance.
     */
    private var columnListener: ColumnClickHandler? = ColumnClickHandler(this)

    private lateinit var adapter: ColumnAdapter

    companion object {
    }

    override fun isToolbarEnabled(): Boolean = true

    override fun isChild(): Boolean = false

    override fun canEdgeDrag(): Boolean = true

    override fun getEnterAnimation(): Int = R.anim.kid_slide_in_right

    override fun getExitAnimation(): Int = R.anim.kid_slide_out_right

    override fun getCustomContentView() = binding.root

    override fun getContentLayoutRes() = R.layout.recycler_frame

    override fun onLeftClick() {
        super.onLeftClick()
        sendKeyBackEvent()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = RecyclerFrameBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The next onViewCreated builds a fresh handler, because the field is null by then.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        columnListener = null
        presenter.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.setTagId(tagId)
        adapter = ColumnAdapter(mBaseActivity).apply {
            setListener(columnListener ?: ColumnClickHandler(this@TagColumnsFragment).also { columnListener = it })
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(mBaseActivity)
            adapter = this@TagColumnsFragment.adapter
            setLoadingListener(object : XRecyclerView.LoadingListener {
                override fun onRefresh() {
                    // Refresh reuses the first-page load, which resets curPage to 1.
                    onLoadFinished()
                }

                override fun onLoadMore() {
                    presenter.also {
                        // The page advances before the request. Example: curPage 3 becomes 4, and
                        // a failure sets it back to 3, so the next scroll asks for page 4 again.
                        it.setPagingRequest(it.getPagingRequest().copy(
                            curPage = it.getPagingRequest().curPage + 1
                        ))
                    }.subscribe(Consumer {
                        this@TagColumnsFragment.adapter.addItems(it.data)
                        binding.recyclerView.loadMoreComplete()
                        // When isLast is true, further load-more calls stop until a refresh resets
                        // the list.
                        binding.recyclerView.setNoMore(it.isLast)
                    }, Consumer {
                        binding.recyclerView.loadMoreComplete()
                        showToast(R.string.net_error)
                        presenter.let {
                            it.setPagingRequest(it.getPagingRequest().copy(
                                curPage = it.getPagingRequest().curPage - 1
                            ))
                        }
                    })
                }

            })
        }
        adapter.setVisibleToUser(true)
    }

    override fun scroll2Top() {
        binding.recyclerView?.scrollToPosition(0)
    }

    override fun onLoadFinished() {
        presenter.also {
            // Starting from page 1 means a refresh after several load-mores replaces, rather than
            // extends, the list.
            it.setPagingRequest(it.getPagingRequest().copy(
                curPage = 1
            ))
        }.subscribe(
            Consumer { p ->
                postToUi {
                    setTitle(p.tagName)
                    adapter.setData(p.data)
                    binding.recyclerView.refreshComplete()
                    binding.recyclerView.setNoMore(p.isLast)
                    showLoading2()
                    // A success reports with no error and a failure reports with the throwable;
                    // the "Once" in the name suggests repeat calls may be ignored.
                    reportPageErrorOnce(true, null)
                }
            },
            Consumer {
                postToUi {
                    binding.recyclerView.refreshComplete()
                    showToast(R.string.net_error)
                    presenter.let {
                        it.setPagingRequest(it.getPagingRequest().copy(1))
                    }
                    // Shows the error state for the failed first page in addition to the toast.
                    showError(it)
                    reportPageErrorOnce(false, it)
                }
            })
    }

    override fun getTopPaddingView() = view?.findViewById<View>(2131362037)
    override fun getLeftIconRes() = R.drawable.kid_back_icon
    fun getColumnCount() = 1

}
