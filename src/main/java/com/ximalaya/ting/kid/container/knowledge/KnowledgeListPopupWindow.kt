/*
 * Shows an album's knowledge cards in a paged two-column grid, docked to the right edge in
 * landscape and to the bottom otherwise, above an optional header of tag buttons. Loading runs as
 * a chain of callbacks. reloadFirstPage asks for recently acquired knowledge and renders it into
 * the header. Then, for popupType 1 only, it fetches the record's cards into a second tag area.
 * Then loadAlbumKnowledge fetches page one, shows the first-open guide and finally the PK
 * entrance. Later pages arrive through the adapter's load-more listener, using the cursor kept by
 * bindKnowledgeCardInfo. Tapping a tag or a grid item opens KnowledgeCardDialog over the list it
 * came from.
 */
package com.ximalaya.ting.kid.container.knowledge

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.flexbox.FlexboxLayout
import com.ximalaya.ting.android.framework.handler.HandlerManager
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeCardInfo
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeCardItemInfo
import com.ximalaya.ting.kid.service.configcenter.ABTestManager
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment
import app.binding.FlexboxTextBinding
import binding.KnowledgeListPopupBinding
import app.util2.LandModeHelper
import app.util2.PreferenceStore
import util2.DisplayUtils
import app.knowledge.KnowledgeHelper
import app.knowledge.KnowledgeItemDecoration
import app.knowledge.TrackKnowledgeViewModel
import app.navigation.SchemeRouter
import app.trace2.KnowledgeCardTracker
import app.util4.DateUtil
import app.util4.ImageUtil
import app.util4.JsonUtil
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ScreenUtils

/**
 * recordId is only sent when popupType is 1, where the record's cards are added to the header.
 * When popupType is 2, an empty recent-cards result removes the header.
 */
class KnowledgeListPopupWindow(albumId: Long, recordId: Long = 0L, popupType: Int) : CommonDialogFragment() {

    companion object

    private var albumId = 0L
    private var recordId = 0L
    private var popupType = 0
    private var headerBinding: FlexboxTextBinding? = null
    private var binding: KnowledgeListPopupBinding? = null
    private var adapter: KnowledgeListPopupAdapter? = null
    private var itemDecoration: KnowledgeItemDecoration? = null
    /**
     * Set to 1 before the first request, then replaced by the pageNum the server returns.
     * Load-more therefore asks for pageNum + 1.
     */
    private var pageNum = 0
    /**
     * Cursor taken from the last bound page and sent only with load-more requests; the first-page
     * request passes null for both cursor fields.
     */
    private var lastKnowledgeName: String? = null
    private var lastKnowledgeOrderNo: Int? = null
    /**
     * True when the recently-acquired query returned a non-empty list. renderListTags uses it to
     * know whether the header is already attached. showFirstOpenGuide uses it to decide whether to
     * move the guide down.
     */
    private var hasKnowledgeCards = false
    /**
     * Set once renderListTags receives a non-empty list; read only by showFirstOpenGuide.
     */
    private var hasItems = false

    /**
     * The detail dialog opened last. onDestroyView dismisses it if it is still visible.
     */
    private var knowledgeCardDialog: KnowledgeCardDialog? = null
    /**
     * Scoped to this fragment, so it lives as long as the popup does.
     */
    private val viewModel: TrackKnowledgeViewModel by viewModels()

    init {
        this.albumId = albumId
        this.recordId = recordId
        this.popupType = popupType
        // Also kept in the arguments: a popup that the system rebuilds (after a rotation or a
        // restore) is made with the no-argument constructor and reads them back in onCreate.
        arguments = Bundle().apply {
            putLong("albumId", albumId)
            putLong("recordId", recordId)
            putInt("popupType", popupType)
        }
    }

    constructor() : this(0L, 0L, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle getters return 0 for missing keys, so absent arguments leave all three values at
        // 0.
        arguments?.run {
            albumId = getLong("albumId")
            recordId = getLong("recordId")
            popupType = getInt("popupType")
        }
    }

    /**
     * Matches windowLayoutParams: a full-height side panel in landscape, a full-width sheet
     * otherwise.
     */
    override val gravity: Int
        get() {
        return if (LandModeHelper.isLandscapeMode()) Gravity.END else Gravity.BOTTOM
    }

    override val windowLayoutParams: ViewGroup.LayoutParams
        get() {
        return if (LandModeHelper.isLandscapeMode()) {
            // The width is just under 0.4 of the screen width, rounded up. For example, a 2400 px
            // screen gives 959.99995, which becomes 960 px.
            ViewGroup.LayoutParams(
                Math.ceil((ScreenUtils.getScreenWidth() * 0.39999998f).toDouble()).toFloat().toInt(),
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        } else {
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = KnowledgeListPopupBinding.inflate(inflater, container, false)
        // The header is inflated without a parent. addHeaderView later hands its root to the
        // adapter, so it exists whether or not it is ever shown.
        headerBinding = FlexboxTextBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Reports the show event, stops the pending guide-hide callback and closes the detail dialog.
     * It then drops every view reference, so callbacks that arrive late find null bindings and
     * touch nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        KnowledgeCardTracker.trackKnowledgeCardShow()
        hideGuide()
        if (knowledgeCardDialog?.isVisible == true) {
            knowledgeCardDialog?.dismissAllowingStateLoss()
        }
        adapter = null
        binding = null
        headerBinding = null
        knowledgeCardDialog = null
        KnowledgeHelper.clearCachedData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackPageShow()
        // The adapter must exist before bindListeners attaches its click and load-more listeners.
        // The first load starts only after both steps.
        setupRecyclerView()
        bindListeners()
        reloadFirstPage()
    }

    private fun setupRecyclerView() {
        clearHeader()
        adapter = KnowledgeListPopupAdapter()
        // The span count of 2 matches the GridLayoutManager below. hasHeader on this decoration is
        // switched by addHeaderView and clearHeader.
        itemDecoration = KnowledgeItemDecoration(
            2,
            ResourceUtils.getDimensionPixelSize(R.dimen.dp_8)
        )
        binding?.run {
            recyclerView.layoutManager = GridLayoutManager(activity, 2)
            itemDecoration?.let {
                recyclerView.addItemDecoration(it)
            }
            recyclerView.adapter = adapter
            recyclerView.isNestedScrollingEnabled = false
        }
    }

    private fun bindListeners() {
        binding?.closeButton?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding?.backButton?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding?.errorLayout?.setOnClickListener {
            reloadFirstPage()
        }
        // Passes the adapter's whole current list, so the detail dialog can page through every
        // loaded card. The cast is unchecked, and any Throwable is swallowed, so a bad position or
        // type simply does nothing.
        adapter?.setOnItemClickListener { baseAdapter, _, position ->
            try {
                showKnowledgeDetail(position, baseAdapter.data as List<KnowledgeCardItemInfo>)
            } catch (ignore: Throwable) {}
        }
        // Requests the page after the last one bound, with the saved cursor. On failure the error
        // layout is shown, and tapping it restarts from page one.
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            viewModel.getAlbumKnowledgeCardData(albumId,
                pageNum + 1,
                lastKnowledgeName,
                lastKnowledgeOrderNo,
                { info ->
                    bindKnowledgeCardInfo(info)
                    hideLoadingViews()
                },
                {
                    showLoadingViews()
                })
        }
    }

    private fun trackPageShow() {
        // Writes popupType into the shared KnowledgeHelper.displayMode before reporting the
        // exposure.
        KnowledgeHelper.displayMode = popupType
        KnowledgeCardTracker.trackKnowledgeCardSlipExpose()
    }

    private fun hideGuide() {
        // Removing the callback also stops hideGuideRunnable from later calling loadPkEntrance.
        HandlerManager.obtainMainHandler().removeCallbacks(hideGuideRunnable)
        binding?.guideView?.visibility = View.GONE
    }

    /**
     * Content state: hides both the spinner and the error layout.
     */
    private fun hideLoadingViews() {
        binding?.run {
            loadingView.visibility = View.GONE
            errorLayout.visibility = View.GONE
        }
    }

    /**
     * Loading state. The error layout becomes INVISIBLE rather than GONE, so it keeps its space.
     */
    private fun resetLoadingViews() {
        binding?.run {
            loadingView.visibility = View.VISIBLE
            errorLayout.visibility = View.INVISIBLE
        }
    }

    /**
     * Failure state: hides the spinner and shows the error layout, whose click reruns
     * reloadFirstPage.
     */
    private fun showLoadingViews() {
        binding?.run {
            loadingView.visibility = View.INVISIBLE
            errorLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Called for both the first page and load-more pages. The page number from the server decides
     * whether the list is replaced or appended.
     */
    private fun bindKnowledgeCardInfo(info: KnowledgeCardInfo) {
        pageNum = info.pageNum
        lastKnowledgeName = info.lastKnowledgeName
        lastKnowledgeOrderNo = info.lastKnowledgeOrderNo

        // Null counts become 0. For example, 3 acquired out of 10 fills the template with "3/10".
        val acquiredCount = info.acquiredKnowledgeCount ?: 0
        val totalCount = info.totalKnowledgeCount ?: 0
        binding?.countText?.run {
            text = java.lang.String.format(ResourceUtils.getString(R.string.knowledge_card_acquired_template), "$acquiredCount/$totalCount")
        }

        if (pageNum == 1) {
            adapter?.setList(info.albumKnowledgeCards)
            binding?.recyclerView?.scrollToPosition(0)
        } else {
            info.albumKnowledgeCards?.run {
                adapter?.addData(this)
            }
            adapter?.loadMoreModule?.loadMoreComplete()
        }
        // A last page turns load-more off and appends the footer. reloadFirstPage removes footers
        // first, so a reload does not stack them.
        adapter?.loadMoreModule?.isEnableLoadMore = !info.isLast
        if (info.isLast) {
            adapter?.addFooterView(View.inflate(activity, R.layout.knowledge_card_list_footer, null))
        }
    }

    private fun clearHeader() {
        // Tells the decoration that position 0 is no longer a header before the header view is
        // removed.
        itemDecoration?.hasHeader = false
        adapter?.removeAllHeaderView()
    }

    /**
     * An empty or failed result removes the header only when popupType is 2; otherwise any
     * existing header stays. A non-empty list attaches the header, shows the price text and the
     * actions area, and rebuilds one tag per item.
     */
    private fun renderHeaderTags(data: List<KnowledgeCardItemInfo>?) {
        if (data.isNullOrEmpty()) {
            if (popupType == 2) {
                clearHeader()
            }
            return
        }
        addHeaderView()
        val spaceLR = ResourceUtils.getDimensionPixelSize(R.dimen.dp_8)
        val spaceM = ResourceUtils.getDimensionPixelSize(R.dimen.dp_6)
        val width = dialog?.window?.decorView?.width
            ?: DisplayUtils.getScreenShortSide(activity)
        // Two tags per row. With a 1080 px width, 24 px side spacing and an 18 px middle gap, each
        // tag is (1080 - 48 - 18) / 2 = 507 px. When the dialog window is unavailable, the
        // screen's short side is used instead.
        val flagWidth = (width - spaceLR * 2 - spaceM) / 2
        headerBinding?.run {
            priceText.visibility = View.VISIBLE
            actionsLayout.visibility = View.VISIBLE
            actionsLayout.removeAllViews()
            // The index is captured for each tag, so its click opens the detail dialog at that
            // card within this list.
            for ((index, item) in data.withIndex()) {
                val flagItem = LayoutInflater.from(activity)
                    .inflate(R.layout.knowledge_flex_tag_item, null) as ConstraintLayout
                val titleText = flagItem.findViewById<TextView>(R.id.title_text)
                val flagLayout = flagItem.findViewById<ConstraintLayout>(R.id.button_layout)
                val iconImage = flagItem.findViewById<ImageView>(R.id.icon_image)
                val isAcquired = item.isAcquired
                titleText.setTextColor(
                    if (isAcquired) {
                        ResourceUtils.getColor(R.color.text_color_4)
                    } else {
                        ResourceUtils.getColor(R.color.text_color_13)
                    }
                )
                titleText.text = item.knowledgeName
                flagLayout.setBackgroundResource(
                    if (isAcquired) {
                        R.drawable.shape_knowledge_card_flag_layout_bg_n
                    } else {
                        R.drawable.shape_knowledge_card_flag_layout_bg_s
                    }
                )
                // cards not yet acquired share one drawable resource
                val icon = if (isAcquired) {
                    // The icon for an acquired card is picked from its knowledgeId.
                    KnowledgeHelper.getIconResByIndex(item.knowledgeId)
                } else {
                    2131231619
                }
                ImageUtil.loadRequest(
                    iconImage,
                    null,
                    null,
                    null,
                    icon,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    ResourceUtils.getDimensionPixelSize(R.dimen.dp_14).toFloat()
                )
                flagItem.setOnClickListener {
                    showKnowledgeDetail(index, data)
                }
                actionsLayout.addView(flagItem)
                flagItem.layoutParams.run {
                    if (this is FlexboxLayout.LayoutParams) {
                        setMargins(0, 0, 0, spaceLR)
                        this.width = flagWidth
                        this.height = ResourceUtils.getDimensionPixelSize(R.dimen.dp_37)
                    }
                }
            }
        }
    }

    /**
     * Fills the second header area (title and tagsLayout) with the record's cards, sharing the
     * header view with renderHeaderTags. When the list is empty, only this area is hidden if
     * recent cards already occupy the header; otherwise the whole header is removed.
     */
    private fun renderListTags(data: List<KnowledgeCardItemInfo>?) {
        if (data.isNullOrEmpty()) {
            if (hasKnowledgeCards) {
                headerBinding?.titleText?.visibility = View.GONE
                headerBinding?.tagsLayout?.visibility = View.GONE
            } else {
                clearHeader()
            }
            return
        }
        hasItems = true
        // With no recent cards, the header is not attached yet. It is attached here with the
        // recent-cards area hidden.
        if (!hasKnowledgeCards) {
            headerBinding?.priceText?.visibility = View.GONE
            headerBinding?.actionsLayout?.visibility = View.GONE
            addHeaderView()
        }
        headerBinding?.titleText?.visibility = View.VISIBLE
        headerBinding?.tagsLayout?.visibility = View.VISIBLE
        val spaceLR = ResourceUtils.getDimensionPixelSize(R.dimen.dp_8)
        val spaceM = ResourceUtils.getDimensionPixelSize(R.dimen.dp_6)
        val width = dialog?.window?.decorView?.width
            ?: DisplayUtils.getScreenShortSide(activity)
        // The same two-per-row width as in renderHeaderTags, so both tag areas line up.
        val flagWidth = (width - spaceLR * 2 - spaceM) / 2
        headerBinding?.run {
            tagsLayout.removeAllViews()
            for ((index, item) in data.withIndex()) {
                val flagItem = LayoutInflater.from(activity)
                    .inflate(R.layout.knowledge_flex_tag_item, null) as ConstraintLayout
                val titleText = flagItem.findViewById<TextView>(R.id.title_text)
                val flagLayout = flagItem.findViewById<ConstraintLayout>(R.id.button_layout)
                val iconImage = flagItem.findViewById<ImageView>(R.id.icon_image)

                val isAcquired = item.isAcquired
                titleText.setTextColor(
                    if (isAcquired) {
                        ResourceUtils.getColor(R.color.text_color_4)
                    } else {
                        ResourceUtils.getColor(R.color.text_color_13)
                    }
                )
                titleText.text = item.knowledgeName
                flagLayout.setBackgroundResource(
                    if (isAcquired) {
                        R.drawable.shape_knowledge_card_flag_layout_bg_n
                    } else {
                        R.drawable.shape_knowledge_card_flag_layout_bg_s
                    }
                )
                // cards not yet acquired share one drawable resource
                val icon = if (isAcquired) {
                    KnowledgeHelper.getIconResByIndex(item.knowledgeId)
                } else {
                    2131231619
                }
                ImageUtil.loadRequest(
                    iconImage,
                    null,
                    null,
                    null,
                    icon,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    ResourceUtils.getDimensionPixelSize(R.dimen.dp_14).toFloat()
                )
                flagItem.setOnClickListener {
                    showKnowledgeDetail(index, data)
                }
                tagsLayout.addView(flagItem)
                flagItem.layoutParams.run {
                    if (this is FlexboxLayout.LayoutParams) {
                        setMargins(0, 0, 0, spaceLR)
                        this.width = flagWidth
                        this.height = ResourceUtils.getDimensionPixelSize(R.dimen.dp_37)
                    }
                }
            }
        }
    }

    /**
     * Always passes the same header root. Scrolling to position 0 makes the newly attached header
     * visible.
     */
    private fun addHeaderView() {
        headerBinding?.run {
            itemDecoration?.hasHeader = true
            adapter?.setHeaderView(root)
            binding?.recyclerView?.scrollToPosition(0)
        }
    }

    /**
     * Shown at most once, because the preference flag is cleared before anything is displayed. If
     * binding is already null, the flag is still cleared and the guide never appears.
     */
    private fun showFirstOpenGuide() {
        if (PreferenceStore.getInstance().getBoolean("key_first_open_knowledge_guide", true)) {
            PreferenceStore.getInstance().putBoolean("key_first_open_knowledge_guide", false)
            binding?.let {
                // With neither tag area filled there is no header, so the guide is pushed 63dp
                // down from its layout position.
                if (!hasItems && !hasKnowledgeCards) {
                    val params = it.guideView.layoutParams as ConstraintLayout.LayoutParams
                    params.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dp_63)
                    it.guideView.layoutParams = params
                }
                it.guideView.visibility = View.VISIBLE
                it.guideView.playAnimation()
                // After 2 seconds hideGuideRunnable hides the guide and then tries the PK
                // entrance.
                HandlerManager.obtainMainHandler().postDelayed(hideGuideRunnable, 2000L)
            }
        }
    }

    /**
     * Also run from the error layout and after a login in the detail dialog. Resetting pageNum,
     * showing the spinner and removing the footer make the chain start clean.
     */
    private fun reloadFirstPage() {
        pageNum = 1
        resetLoadingViews()
        adapter?.removeAllFooterView()
        viewModel.queryRecentlyAcquiredKnowledge(
            albumId,
            { data ->
                hasKnowledgeCards = !data.isNullOrEmpty()
                renderHeaderTags(data)
                loadKnowledgeCards()
            },
            {
                // A failed query is treated like an empty result but leaves hasKnowledgeCards at
                // its previous value. Either way the chain goes on, so the grid still loads.
                renderHeaderTags(null)
                loadKnowledgeCards()
            }
        )
    }

    private fun loadKnowledgeCards() {
        // Only popupType 1 fetches the record's cards. Success and failure both continue to the
        // album list.
        if (popupType == 1) {
            viewModel.getTrackKnowledgeCardData(
                recordId,
                albumId,
                { recommendCards ->
                    renderListTags(recommendCards.recordKnowledgeCards)
                    loadAlbumKnowledge()
                },
                {
                    renderListTags(null)
                    loadAlbumKnowledge()
                }
            )
        } else {
            loadAlbumKnowledge()
        }
    }

    private fun loadAlbumKnowledge() {
        // pageNum is 1 here and the cursor is null, so this always loads the first page.
        viewModel.getAlbumKnowledgeCardData(albumId,
            pageNum,
            null,
            null,
            { info ->
                bindKnowledgeCardInfo(info)
                hideLoadingViews()
                // The guide is shown before loadPkEntrance runs, because the PK entrance is held
                // back while the guide is visible.
                showFirstOpenGuide()
                loadPkEntrance()
            },
            {
                showLoadingViews()
            }
        )
    }

    /**
     * Skips the entrance while the guide is showing, since hideGuideRunnable calls this again
     * afterwards. Also returns if the entrance is already visible, so no repeat query is made.
     */
    private fun loadPkEntrance() {
        if (binding?.guideView?.visibility == View.VISIBLE) {
            binding?.knowledgePKGuide?.visibility = View.GONE
            return
        }
        if (binding?.knowledgePKGuide?.visibility == View.VISIBLE) {
            return
        }
        // A null version leaves the current state unchanged. Any version not starting with "B"
        // hides the entrance. The entrance is shown only when the config exists, parses, and is
        // inside its time window.
        ABTestManager.queryServerABTest("kingofknowledge") { abtestVersion ->
            if (abtestVersion == null) {
                return@queryServerABTest
            }
            if (!abtestVersion.startsWith("B")) {
                binding?.knowledgePKGuide?.visibility = View.GONE
                return@queryServerABTest
            }
            val config = ConfigManager.getJsonObject("childPKEntranceConfig")
                ?: return@queryServerABTest
            val pkEntranceConfig = JsonUtil.fromJson(config.toString(), ChildPKEntranceConfig::class.java)
                ?: return@queryServerABTest
            if (!pkEntranceConfig.isActive) {
                return@queryServerABTest
            }
            binding?.let {
                it.knowledgePKGuide.visibility = View.VISIBLE
                ImageUtil.loadRequest(it.knowledgePKGuide, pkEntranceConfig.cover)
                it.knowledgePKGuide.setOnClickListener {
                    // Opens the link only when jumpUrl is non-empty and the host activity is a
                    // KidActivity.
                    if (pkEntranceConfig.jumpUrl.isNotEmpty() && activity is KidActivity) {
                        SchemeRouter.openWebPage(activity as KidActivity, pkEntranceConfig.jumpUrl)
                    }
                }
            }
        }
    }

    /**
     * Each call replaces knowledgeCardDialog with a new instance over a copy of the given list.
     * The dialog can close this popup or, after a login, reload it from page one. It is added to
     * the activity's fragment manager, committed allowing state loss, and any exception is only
     * printed.
     */
    private fun showKnowledgeDetail(position: Int, data: List<KnowledgeCardItemInfo>) {
        hideGuide()
        LogUtil.logDebug(
            "KnowledgeListPopup",
            "KnowledgeCardDetail: position=$position,size=${data.size}"
        )
        KnowledgeCardTracker.trackKnowledgeCardClick(data[position].knowledgeName)
        knowledgeCardDialog = KnowledgeCardDialog.newInstance(position, albumId, ArrayList<KnowledgeCardItemInfo>().apply { addAll(data) })
        knowledgeCardDialog?.let { dialog ->
            dialog.setActionListener(object : KnowledgeCardDialog.OnActionListener {
                override fun dismissKnowledgeList() {
                    dismissAllowingStateLoss()
                }

                override fun userLogin() {
                    reloadFirstPage()
                }
            })
            try {
                activity?.run {
                    val fragmentManager = this.supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    transaction.add(dialog, "KnowledgeCardDialog")
                    transaction.commitAllowingStateLoss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Hides the guide and then retries the PK entrance, which loadPkEntrance held back while the
     * guide was visible. A null binding makes this a no-op.
     */
    private val hideGuideRunnable = Runnable {
        binding?.let {
            it.guideView.visibility = View.GONE
            loadPkEntrance()
        }
    }

    /**
     * Parsed from the "childPKEntranceConfig" JSON. cover is the entrance image and jumpUrl the
     * page it opens.
     */
    data class ChildPKEntranceConfig(
        val cover: String,
        val jumpUrl: String,
        val showTime: Long,
        val dismissTime: Long
    ) {
        /**
         * An inclusive window compared against DateUtil.currentTimeSeconds. With showTime 100 and
         * dismissTime 200, a time of 200 is active and 201 is not.
         */
        val isActive: Boolean
            get() {
                val now = DateUtil.currentTimeSeconds()
                return now <= dismissTime && now >= showTime
            }
    }
}
