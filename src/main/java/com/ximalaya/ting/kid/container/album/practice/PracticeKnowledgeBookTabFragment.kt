/*
 * Shows one tab of a practice album's knowledge cards as a grid and opens a banner dialog when a
 * card is tapped. The album info and tab index arrive through the fragment arguments, while the
 * cards themselves are read from a view model owned by the parent fragment. The view must be set
 * up before any cards load: onViewCreated builds the grid and its adapter, attaches the click
 * listener, and only then tries loadCards. loadCards runs again from onLoadFinished, so whichever
 * call first finds the cards fills the list, and later calls do nothing.
 */
package com.ximalaya.ting.kid.container.album.practice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.util4.ClickGuard
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeKnowledgeCard
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import app.binding.SingleListBinding
import com.ximalaya.ting.kid.widget.GridSpacingDecoration
import app.knowledge.TrackKnowledgeViewModel
import app.util3.WindowUiHelper

/**
 * 知识书 Tab 内页
 * 展示对应 typeTab 的知识卡片网格
 */
class PracticeKnowledgeBookTabFragment : UpstairsFragment() {

    private var binding: SingleListBinding? = null
    private var albumDetailsInfo: PracticeAlbumDetailsBasicInfo? = null
    /**
     * Position of this tab in the album's typeTabs; it selects which card list is shown.
     */
    private var tabIndex: Int = 0
    private var adapter: PracticeMyKnowledgeBookTabAdapter? = null
    private var cards: List<PracticeKnowledgeCard> = emptyList()
    /**
     * Makes loadCards run only once per view, because both onViewCreated and onLoadFinished call
     * it.
     */
    private var cardsLoaded: Boolean = false

    // 与父 Fragment 共享 ViewModel
    private val viewModel: TrackKnowledgeViewModel by viewModels({ requireParentFragment() })

    companion object {
        fun newInstance(
            info: PracticeAlbumDetailsBasicInfo?,
            tabIndex: Int,
        ): PracticeKnowledgeBookTabFragment {
            return PracticeKnowledgeBookTabFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("arg_album_detail", info)
                    putInt("arg_tab_index", tabIndex)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            albumDetailsInfo = it.getParcelable("arg_album_detail")
            tabIndex = it.getInt("arg_tab_index", 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated before super runs so that getCustomContentView already has a root to return.
        binding = SingleListBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        binding?.knowledgeRv?.adapter = null
        adapter = null
        // Reset here so a rebuilt view, with its new adapter, loads the cards again.
        cardsLoaded = false
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupItemClickListener()
        loadCards()
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        loadCards()
    }

    override fun getCustomContentView(): ConstraintLayout? {
        return binding?.root
    }

    override fun getContentLayoutRes() = R.layout.activity_single_list

    override fun canShowLoading(): Boolean {
        return false
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun isDividerEnabled(): Boolean {
        return false
    }

    private fun getBinding() = binding!!

    /**
     * Exits early if the cards are already loaded or the adapter does not exist yet. For example,
     * with tabIndex 1 and only one type tab, getOrNull returns null and the error state is shown.
     */
    private fun loadCards() {
        if (cardsLoaded) return
        val adapter = this.adapter ?: return
        val info = viewModel.practiceAlbumInfo
        val tabCards = info?.typeTabs?.getOrNull(tabIndex)?.cards
        if (tabCards.isNullOrEmpty()) {
            showLoadError()
            return
        }
        cards = tabCards
        cardsLoaded = true

        adapter.setList(tabCards.toMutableList())

        showLoading2()
    }

    private fun setupRecyclerView() {
        val isHorizontal = WindowUiHelper.isLandscape(activity)
        // Landscape uses a 5-column grid and portrait a 3-column grid; the same count goes to the
        // decoration, the adapter and the layout manager.
        val spanCount = if (isHorizontal) 5 else 3
        val binding = getBinding()
        val rv = binding.knowledgeRv
        // 清理已有装饰
        while (rv.itemDecorationCount > 0) {
            rv.removeItemDecorationAt(0)
        }
        val spacing = BaseUtil.dp2px(
            TingApplication.getAppContext(), 10f
        )
        rv.addItemDecoration(
            GridSpacingDecoration(spanCount, spacing, false)
        )
        adapter = PracticeMyKnowledgeBookTabAdapter(
            albumDetailsInfo,
            spanCount,
            spacing
        )
        rv.layoutManager = GridLayoutManager(requireContext(), spanCount)
        rv.adapter = adapter
        rv.setHasFixedSize(true)
        rv.itemAnimator = null
    }

    private fun setupItemClickListener() {
        // Needs the adapter that setupRecyclerView creates; if the adapter is null, no listener is
        // attached.
        adapter?.setOnItemClickListener { _, view, position ->
            if (ClickGuard.getLastClickTime()) return@setOnItemClickListener
            // Ignores taps whose position falls outside the loaded cards, for example before
            // loadCards has succeeded.
            if (position !in cards.indices) return@setOnItemClickListener
            val pos = position
            // Passes a copy of the card list so the dialog can page through every card, starting
            // at the one that was tapped.
            showCardBannerDialog(pos, ArrayList(cards))
            PracticeAlbumTracker.trackKnowledgeUnlockClick(albumDetailsInfo, cards[pos])
        }
    }

    private fun showCardBannerDialog(cardIndex: Int, cards: ArrayList<PracticeKnowledgeCard>) {
        val dialog = PracticeKnowledgeCardBannerDialog.newInstance(
            2,
            albumDetailsInfo, cards, cardIndex
        )
        // The dialog goes on the parent's child fragment manager; if there is no parent fragment,
        // nothing is shown.
        parentFragment?.let {
            dialog.show(
                it.childFragmentManager,
                "PracticeKnowledgeCardBannerDialog"
            )
        }
    }

    override fun isChild(): Boolean {
        return true
    }

}
