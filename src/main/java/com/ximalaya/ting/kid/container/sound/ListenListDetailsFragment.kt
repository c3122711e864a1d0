/*
 * Shows a listen list's details page, with a collapsing header, a paged track list and an empty or
 * error view, all fed by ListenListViewModel. onViewCreated copies the tingListId argument into
 * the view model and wires the adapter, the app bar and the LiveData observers, while
 * onLoadFinished requests the header and a page. A non-null headBean drives updateHeader, which
 * also reruns on player state changes while the view exists, and account changes reset the page
 * index to 1 and reload. The player handle arrives through a callback in onCreate and is released
 * in onDestroy, while binding is cleared earlier in onDestroyView.
 */
package com.ximalaya.ting.kid.container.sound

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.platform.SystemInsetSupportable
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.PlayerState

import kotlinx.coroutines.flow.launchIn

import core.kid.base.analytics.tracker.EventTracker
import lib.base.core.app.databinding.ListenListDetailsBinding
import lib.base.extension.module.player.listener.PlayerEventListener
import lib.base.core.app.repository.listen.loadListenHead
import lib.base.core.app.utils.count.IdConverter
import lib.base.core.app.viewmodel.listen.ListenListViewModel
import common.kit.base.app.core.util.ResourceHolder
import lib.kit.core.common.util.ext.onFailure
import lib.kit.core.common.util.ext.onSuccess
import lib.kit.core.common.util.ext.requestFlow

import kotlin.math.abs

class ListenListDetailsFragment : UpstairsFragment() {
    companion object {
        const val EMPTY_ID = 0
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; every !! use assumes the view is alive.
     */
    var binding: ListenListDetailsBinding? = null
    var adapter: ListenListAdapter? = null
    /**
     * Stays null until the player callback delivers it, so header and item clicks do nothing
     * before then because of the safe calls.
     */
    var playerHandle: PlayerHandle? = null

    override fun getContentLayoutRes(): Int {
        return R.layout.fragment_listen_list_details
    }

    override fun getPageName(): String = "听单详情页"

    val viewModel: ListenListViewModel by viewModels()

    /**
     * Used by the app bar offset listener to blend the toolbar colour between transparent and
     * white.
     */
    val colorEvaluator = ArgbEvaluator()

    override fun onLoadFinished() {
        val listViewModel = viewModel
        val tingListId = listViewModel.tingListId ?: 0L
        // Runs in the view model's scope, so it is tied to the view model and not to the view;
        // success fills headBean, which reaches updateHeader through the observer, and failure
        // switches emptyState to ERROR.
        requestFlow(loadListenHead(tingListId))
            .onSuccess { headBean -> listViewModel.headBean.value = headBean }
            .onFailure { listViewModel.emptyState.value = EmptyState.ERROR }
            .launchIn(listViewModel.viewModelScope)
            .start()
        // The page load starts alongside the header request and does not wait for it.
        viewModel.loadPage()
    }

    override fun getCustomContentView(): View {
        return binding!!.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The state listener can only be attached once a handle is delivered, so it is registered
        // inside the callback.
        PlayerHelper.getInstance().whenPlayerReady { handle ->
            playerHandle = handle
            handle.addPlayerStateListener(playerListener)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must be set before getCustomContentView runs, since that method dereferences binding with !!.
        binding = ListenListDetailsBinding.bind(
            layoutInflater.inflate(R.layout.fragment_listen_list_details, container, false)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the handle obtained in onCreate.
        playerHandle?.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so later player callbacks see null and skip updateHeader.
        binding = null
        // headBean lives in the view model, so the event can still carry the title and id; if the
        // header never loaded, both extras are null.
        val headInfo = viewModel.headBean.value

        val tracker = EventTracker()
        tracker.setEvent(46133, "Sound listening list")
        tracker.setExtra("listenType", "1")
        tracker.setExtra("listenName", headInfo?.title)
        tracker.setExtra("listenId", headInfo?.tingListId?.toString())
        tracker.setExtra("currPage", "Sound listening list")
        tracker.commit()

        // Releases the adapter's own handle, which is separate from the fragment's playerHandle
        // released in onDestroy.
        adapter?.playerHandle?.release()
        // Balances the registration at the end of onViewCreated.
        accountService.unregisterAccountListener(accountListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The loads in onLoadFinished and reloadFirstPage read this id. Bundle.getLong yields 0
        // for a missing key, and absent arguments leave it null, which those callers turn into 0.
        viewModel.tingListId = arguments?.getLong("tingListId")

        initViews()
        adapter = ListenListAdapter()
        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.layoutManager = LinearLayoutManager(context)
        // Pushes the content below the top inset; the cast requires the hosting activity to
        // implement SystemInsetSupportable.
        binding!!.contentContainer.setPadding(
            binding!!.contentContainer.paddingLeft,
            (mBaseActivity as SystemInsetSupportable).topInset,
            binding!!.contentContainer.paddingRight,
            binding!!.contentContainer.paddingBottom
        )
        binding!!.backButton.setOnClickListener { view -> onBackPressed() }

        binding!!.appBar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val ratio = abs(verticalOffset) / appBarLayout.totalScrollRange.toFloat()
                binding!!.toolbar.setBackgroundColor(
                    colorEvaluator.evaluate(ratio, Color.TRANSPARENT, Color.WHITE) as Int
                )
                binding!!.header.root.alpha = 1 - ratio
            }
        )

        // Each load-more event calls loadPage again; pageIndex is kept in the view model.
        adapter?.loadMoreModule?.setOnLoadMoreListener { viewModel.loadPage() }
        adapter?.itemClickListener = { item -> playerHandle?.playWithParams(item) }

        viewModel.headBean.observe(viewLifecycleOwner) { listenListHeadBean ->
            if (null != listenListHeadBean) {
                updateHeader()
                binding!!.collapsingToolbar.title = listenListHeadBean.title
            }
        }
        // Null states are ignored, and any state other than ERROR, CONTENT or EMPTY shows the
        // loading view.
        viewModel.emptyState.observe(viewLifecycleOwner) { state ->
            if (null != state) {
                when (state) {
                    // Retry reloads only the page, not the header.
                    EmptyState.ERROR -> binding!!.emptyView
                        .setAction { viewModel.loadPage() }
                        .setImage(R.drawable.bg_app_common_network_error)
                        .setActionText(R.string.label_app_common_retry)
                        .showWithAnim()
                    EmptyState.CONTENT -> binding!!.emptyView
                        .displayContent()
                        .showWithAnim()
                    // EMPTY bypasses emptyView's animated helpers: it just makes the view visible
                    // and hides the list.
                    EmptyState.EMPTY -> showEmptyState()
                    else -> binding!!.emptyView
                        .displayLoading()
                        .showWithAnim()
                }
            }
        }
        accountService.registerAccountListener(accountListener)
    }

    fun showEmptyState() {
        binding!!.emptyView.visibility = View.VISIBLE
        binding!!.recyclerView.visibility = View.GONE
    }

    /**
     * Recomputed on every read from the current tingListId; a positive value selects play-all over
     * try-listen in updateHeader.
     */
    val playCount: Long
        get() {
            val accountService: AccountService = TingApplication.accountService
            return IdConverter.toPlayCount(viewModel.tingListId ?: 0L)
        }

    val accountListener = object : AccountListener {
        override fun onAccountChanged() {
            reloadFirstPage()
        }

        override fun onAccountStateChanged() {
            reloadFirstPage()
        }
    }

    fun reloadFirstPage() {
        // Resetting pageIndex first makes loadPage fetch page 1 again.
        viewModel.pageIndex = 1
        viewModel.loadPage()
    }

    fun updateHeader() {
        val actionText = binding!!.header.actionText
        // 试听or播放
        val tipRes = if (playCount > 0) {
            R.string.label_listen_list_play_all
        } else {
            R.string.label_listen_list_try_listen
        }

        actionText.text = ResourceHolder.sResources.getString(tipRes)

        // The count row shows only when playCount is positive and displayCount has text; a
        // playCount of 0 hides it whatever displayCount holds.
        val displayCount = IdConverter.toDisplayCount(viewModel.tingListId ?: 0L)

        binding!!.header.countLayout.visibility =
            if (playCount > 0 && !displayCount.isNullOrBlank()) {
                View.VISIBLE
            } else {
                View.GONE
            }

        binding!!.header.countText.text = displayCount
        // The click reads playCount and headBean when it fires, not when it is bound.
        binding!!.header.actionText.setOnClickListener {
            if (playCount > 0) {
                playerHandle?.playWithParams(SoundDetailParams.Album(viewModel.tingListId ?: 0L))
            } else {
                // A missing headBean falls back to 0 for both the track id and the list id.
                playerHandle?.playWithParams(
                    SoundDetailParams.SingleTrackAlbum(
                        viewModel.headBean.value?.trackId ?: 0,
                        viewModel.headBean.value?.tingListId ?: 0
                    )
                )
            }
        }
        // Deferred so contentView.top is measured; binding may be gone by then, hence the
        // re-check. The height is the parent view height minus that top, e.g. 1920 − 600 = 1320,
        // and a missing parent view counts as 0.
        binding!!.contentView.post {
            val currentBinding = binding ?: return@post
            val height = (parentFragment?.view?.measuredHeight ?: 0) -
                    currentBinding.contentView.top
            currentBinding.contentView.layoutParams.height = height
            currentBinding.contentView.requestLayout()
        }
    }

    val playerListener = object : PlayerEventListener() {
        override fun onPlayerStateChanged(state: PlayerState) {
            // State changes can arrive after onDestroyView, when updateHeader's !! on binding
            // would throw.
            if (binding != null) {
                updateHeader()
            }
        }
    }
}
