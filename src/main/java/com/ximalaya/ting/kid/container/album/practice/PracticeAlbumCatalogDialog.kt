/*
 * Shows a practice album's catalog as a bottom sheet in portrait or a right-hand panel in
 * landscape, with paged tracks, a page chooser, a sort toggle, a bookshelf button and a
 * continue-reading entry. onViewCreated builds the list and its PracticeTrackPageLoadManager,
 * wires the listeners, binds album info, then starts loading. Each load reports to
 * pageLoadCallback, which refreshes the adapter, paging flags and scroll position on the main
 * thread. Changing sort order or jumping to a page replaces the manager, so a load always goes
 * through whichever manager is current. Posted UI work checks binding first, because results can
 * arrive after the view is destroyed.
 */
package com.ximalaya.ting.kid.container.album.practice

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.AlbumDetailBinding5
import app.navigation.Navigator
import app.util2.LandModeHelper
import app.util3.ViewUtils
import app.util3.WindowUiHelper
import app.util4.ClickGuard
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import app.util4.doOnError
import app.util4.doOnNext
import fennoren.PlayStoreAccessor
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.adapter.TagAdapter
import com.ximalaya.ting.kid.container.album.AlbumDialog
import com.ximalaya.ting.kid.container.album.practice.adapter.PracticeTracksAdapter
import com.ximalaya.ting.kid.domain.model.album.PageInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumReadingProgress
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumTrackItem
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.pageload.PracticeTrackPageLoadManager
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import kotlin.math.ceil
import kotlin.math.min

class PracticeAlbumCatalogDialog : CommonDialogFragment() {

    private var binding: AlbumDetailBinding5? = null
    private var albumDetail: PracticeAlbumDetailsBasicInfo? = null
    /**
     * Record to highlight and scroll to on the first successful load; it is reset to 0 after that
     * scroll, and while it is above 0 the continue-reading entry stays hidden.
     */
    private var trackId: Long = 0
    private var tracksAdapter: PracticeTracksAdapter? = null
    private var pageLoadManager: PracticeTrackPageLoadManager? = null
    private var tagAdapter: TagAdapter? = null
    /**
     * Mirrors the sort toggle's checked state; true means the list and page labels run in reverse.
     */
    private var isReversed = false
    private var chooserShown = false
    private var inBookshelf = false
    private var recordSelectListener: ((Long) -> Unit)? = null
    /**
     * One-shot flag set by a sort change and cleared by the next successful load, which may use it
     * to fetch one more page when the first page is short.
     */
    private var isDescending = false
    /**
     * Background choice: below 0 white, 0 green, 1 orange, any other value the default; 2 also
     * turns on dark text colours.
     */
    private var theme = -1
    private var autoScrollEnabled = true

    private val viewBinding: AlbumDetailBinding5
        get() = binding!!

    /**
     * The manager can call back off the main thread, so every branch posts to mainHandler.
     * mainHandler is declared later but is only read when a callback runs, after construction has
     * finished.
     */
    private val pageLoadCallback = object : PracticeTrackPageLoadManager.Callback<PracticeAlbumTrackItem> {
        override fun onError(e: Throwable) {
            mainHandler.post {
                if (binding == null) return@post
                // Order matters: togglePickerLayoutVisible(false) shows the list, then
                // toggleActionLayout(true) hides it again, leaving only the retry layout on
                // screen.
                togglePickerLayoutVisible(false)
                toggleActionLayout(true)
            }
        }

        override fun onSuccess(descending: Boolean, data: List<PracticeAlbumTrackItem>) {
            mainHandler.post {
                if (binding == null) return@post
                if (data.isNullOrEmpty()) {
                    togglePickerLayoutVisible(false)
                    toggleActionLayout(true)
                    return@post
                }
                // Size before setList is kept so a prepended page can be measured against the new
                // size.
                val prevSize = tracksAdapter?.data?.size ?: 0
                val newSize = data.size
                tracksAdapter?.setList(data)

                togglePickerLayoutVisible(false)
                toggleActionLayout(false)
                viewBinding.trackList.apply {
                    refreshComplete()
                    loadMoreComplete()
                    setPullRefreshEnabled(pageLoadManager?.hasPreviousPage == true)
                    setLoadingMoreEnabled(true)
                    // With no next page the footer shows no-more; otherwise, just after a sort
                    // change, a first batch under 20 items loads the next page at once so the list
                    // is not left short.
                    if (pageLoadManager?.hasNextPage != true) setNoMore(true)
                    else if (isDescending && data.size < 20) {
                        pageLoadManager?.loadNextPage()
                    }
                }
                isDescending = false
                viewBinding.priceText.text = getString(
                    R.string.total_sets_of_the_book,
                    pageLoadManager?.totalCount ?: 0
                )

                val offsetPos = (viewBinding.trackList.layoutManager as? LinearLayoutManager)
                if (autoScrollEnabled && trackId > 0) {
                    autoScrollEnabled = false
                    // 滑动到指定集数
                    val position = tracksAdapter?.data
                        ?.indexOfFirst { it.recordId == trackId } ?: 0
                    if (position > 0) offsetPos?.scrollToPositionWithOffset(position, 0)
                    trackId = 0
                } else if (descending) {
                    // 保留加载前的位置
                    offsetPos?.scrollToPositionWithOffset(newSize - prevSize, 0)
                }
            }
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        // Packs the album, the target record and the theme into arguments under the keys onCreate
        // reads back.
        fun newInstance(
            albumDetail: PracticeAlbumDetailsBasicInfo,
            trackId: Long = 0,
            theme: Int = -1,
        ): PracticeAlbumCatalogDialog {
            return PracticeAlbumCatalogDialog().apply {
                val bun = Bundle()
                bun.putParcelable("arg_album_info", albumDetail)
                bun.putLong("arg_track_id", trackId)
                bun.putInt("arg_theme", theme)
                arguments = bun
            }
        }

        // Fetches the album details first and shows the dialog only when albumInfoResult is
        // present; failures are ignored and nothing is shown.
        fun showDialog(
            context: FragmentActivity,
            albumId: Long,
            trackId: Long
        ) {
            FlowApi.getPracticeAlbumDetails(albumId)
                .doOnNext {
                    it.data?.albumInfoResult?.let { album ->
                        newInstance(album, trackId, -1)
                            .showIn(context.supportFragmentManager)
                    }
                }
                .doOnError {
                }
                .launchIn(MainScope())
                .start()
        }
    }

    /**
     * Splits the track count into 20-item ranges for the chooser; 45 gives 1–20, 21–40 and 41–45,
     * and 0 gives an empty list because 1..0 is empty.
     */
    private fun buildPages(total: Int): MutableList<PageInfo> {
        val pageSize = 20
        val totalPage = ceil(total * 1.0 / pageSize).toInt()
        val result = mutableListOf<PageInfo>()
        for (i in 1..totalPage) {
            val pageInfo = PageInfo()
            pageInfo.page = i
            val end = min(total, i * pageSize)
            pageInfo.start = (i - 1) * pageSize + 1
            pageInfo.end = end
            result.add(pageInfo)
        }
        return result
    }

    public fun showIn(fragmentManager: FragmentManager) {
        show(fragmentManager, "AlbumCatalogDialog")
    }

    /**
     * Runs first in onViewCreated because it creates the page manager and adapter that the
     * listeners and refreshAll then use.
     */
    private fun setupThemeAndList() {
        when {
            theme < 0 -> viewBinding.bodyLayout.setBackgroundResource(R.drawable.shape_white_dialog_background)
            theme == 0 -> viewBinding.bodyLayout.setBackgroundResource(R.drawable.shape_green_dialog_background)
            theme == 1 -> viewBinding.bodyLayout.setBackgroundResource(R.drawable.shape_orange_dialog_background)
            else -> viewBinding.bodyLayout.setBackgroundResource(R.drawable.shape_dialog_background)
        }

        val isDark = theme == 2
        if (isDark) {
            viewBinding.countText.setTextColor(ResourceUtils.getColor(com.dortevio.ta_yxp_ac_sdk.R.color.white))
            viewBinding.priceText.setTextColor(ResourceUtils.getColor(R.color.color_4d649e))
            viewBinding.priceText.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_triangle_right_white, 0
            )
            viewBinding.subtitleText.setTextColor(ResourceUtils.getColor(com.dortevio.ta_yxp_ac_sdk.R.color.white))
            viewBinding.subtitleText.setBackgroundResource(R.drawable.shape_4d649e_circle_5dp)
        } else {
            viewBinding.countText.setTextColor(ResourceUtils.getColor(R.color.text_dark))
            viewBinding.priceText.setTextColor(ResourceUtils.getColor(R.color.color_5997bb))
            viewBinding.priceText.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_triangle_right_blue, 0
            )
            viewBinding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.text_dark))
            viewBinding.subtitleText.setBackgroundResource(R.drawable.shape_gray_circle_5dp)
        }

        // isDescending is false on first display, so the initial manager loads in ascending order.
        resetPageLoadManager(!isDescending)

        viewBinding.trackList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = null
            // The list starts hidden behind the picker layout until the first load succeeds or
            // fails.
            visibility = View.GONE
        }

        viewBinding.pickerLayout.visibility = View.VISIBLE
        viewBinding.actionLayout.visibility = View.GONE

        tracksAdapter = PracticeTracksAdapter().apply { setDarkMode(isDark) }
        tracksAdapter?.setSelectedRecordId(trackId)
        tracksAdapter?.setTrackClickListener(object : PracticeTracksAdapter.OnItemClickListener {
            override fun onItemClick(track: PracticeAlbumTrackItem) {
                if (ClickGuard.isFastClick()) return
                openReader(track.recordId, null, track.isFree)
                // A tap opens the reader, or the purchase dialog when the track is locked, then
                // closes the catalog.
                dismissAllowingStateLoss()
            }

            override fun onTrackShow(track: PracticeAlbumTrackItem) {
            }
        })
        viewBinding.trackList.adapter = tracksAdapter
    }

    /**
     * The old manager's callback is cleared first so its late results cannot overwrite the list.
     * The total count carries over from the old manager; otherwise it comes from the album and is
     * raised to at least 1.
     */
    private fun resetPageLoadManager(ascending: Boolean) {
        val album = albumDetail ?: return
        pageLoadManager?.setCallback(null)
        val totalCount = pageLoadManager?.totalCount ?: album.totalRecordCount.coerceAtLeast(1)
        pageLoadManager = PracticeTrackPageLoadManager(album, ascending).apply {
            cacheTimeMillis = trackId
            this.totalCount = totalCount
            setCallback(pageLoadCallback)
        }
    }

    /**
     * Only rebuilds the manager; callers must follow with loadPage to fetch anything.
     */
    private fun changeSortOrder(ascending: Boolean) {
        isDescending = !ascending
        isReversed = !ascending
        resetPageLoadManager(ascending)
    }

    private fun setupListeners() {
        val album = albumDetail ?: return
        // The button's checked state drives the order; after reloading page 1 the chooser's labels
        // are reversed to match.
        viewBinding.favoriteButton.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            viewBinding.favoriteButton.toggle()
            isReversed = viewBinding.favoriteButton.isChecked
            changeSortOrder(!isReversed)
            loadPage(1)
            tagAdapter?.reverse()
        }

        viewBinding.priceText.setOnClickListener {
            chooserShown = !chooserShown
            if (chooserShown) {
                // The sort toggle stays disabled while the chooser is open and is re-enabled by
                // the chooser's close callback.
                viewBinding.favoriteButton.isEnabled = false
                viewBinding.setsChooser.visibility = View.VISIBLE
                viewBinding.setsChooser.open()
            } else {
                viewBinding.setsChooser.close()
            }
        }

        viewBinding.coverImage.setOnClickListener { dismissAllowingStateLoss() }

        viewBinding.setsChooser.setChooseLayoutCallback {
            chooserShown = false
            viewBinding.favoriteButton.isEnabled = true
        }

        tagAdapter = TagAdapter(requireContext(), buildPages(album.totalRecordCount)).apply {
            setListener(object : TagAdapter.OnTagClickListener {
                // Only selections not made by the user rewrite the header to show the chosen
                // range.
                override fun onSelect(pageInfo: PageInfo, pageTxt: String, fromUser: Boolean) {
                    if (!fromUser) {
                        viewBinding.priceText.text = getString(R.string.to_set_d, pageTxt)
                    }
                }

                override fun onTagClick(pageInfo: PageInfo) {
                    viewBinding.setsChooser.close()
                    changeSortOrder(!viewBinding.favoriteButton.isChecked)

                    // When reversed, the page number is mirrored: with 3 pages, tag page 1 loads
                    // page 3 and tag page 3 loads page 1.
                    val trackPage = if (viewBinding.favoriteButton.isChecked) {
                        (tagAdapter?.itemCount ?: 0) - pageInfo.page + 1
                    } else {
                        pageInfo.page
                    }
                    loadPage(trackPage)
                }
            })
        }
        viewBinding.setsChooser.setAdapter(tagAdapter)

        viewBinding.actionLayout.setOnClickListener {
            refreshAll()
        }

        // Pulling down fetches the page before the loaded range; scrolling to the end fetches the
        // next one.
        viewBinding.trackList.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                pageLoadManager?.loadPreviousPage()
            }

            override fun onLoadMore() {
                pageLoadManager?.loadNextPage()
            }
        })
    }

    private fun bindAlbumInfo() {
        val album = albumDetail ?: return
        viewBinding.coverIv.setAlbumInfo(
            AlbumTagInfo(
                cover = album.coverPath,
                playTimes = -1,
                labelType = -1,
                showLeftShadow = true
            )
        )
        // Square covers are 81×81 dp and others 81×108 dp.
        if (album.isShowSquareAlbum()) {
            ViewUtils.setViewSize(
                viewBinding.coverIv,
                BaseUtil.dp2px(TingApplication.getAppContext(), 81f),
                BaseUtil.dp2px(TingApplication.getAppContext(), 81f)
            )
        } else {
            ViewUtils.setViewSize(
                viewBinding.coverIv,
                BaseUtil.dp2px(TingApplication.getAppContext(), 81f),
                BaseUtil.dp2px(TingApplication.getAppContext(), 108f)
            )
        }

        viewBinding.countText.text = album.albumName

        // 书架初始状态
        inBookshelf = album.isInBookshelf
        updateBookshelfLabel(inBookshelf)
        viewBinding.subtitleText.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            toggleBookshelf()
        }
    }

    /**
     * Without a login it opens the login screen and leaves the button enabled. Otherwise the
     * button is disabled until a request result or a dialog answer re-enables it, which blocks
     * repeated requests.
     */
    fun toggleBookshelf() {
        if (!TingApplication.getInstance().getServiceManager().getAccountService().hasLogin()) {
            Navigator.openLoginDefault()
            return
        }

        viewBinding.subtitleText.isEnabled = false
        // Removing from the shelf asks first; removeCollection re-enables the button when its
        // response arrives, and the other answer re-enables it at once.
        if (inBookshelf) { // 从书架取消收藏
            AlbumDialog.showCancelCollectionDialog(
                requireContext(),
                this,
                object : AlbumDialog.OnCancelCollectionActionCallBack {
                    override fun onCancelCollectionAction() {
                        removeCollection()
                    }

                    override fun onConfirmAction() {
                        viewBinding.subtitleText.isEnabled = true
                    }
                },
                "是否要取消加入书架?"
            )
        } else {
            addCollection()
        }
    }

    private fun addCollection() {
        val album = albumDetail ?: return
        FlowApi.getCollectInfo(album.albumId, 3)
            .doOnNext {
                // Results are posted to the main thread, and nothing is touched once the view is
                // gone; the bookshelf state is published only on success.
                mainHandler.post {
                    if (binding == null) return@post
                    viewBinding.subtitleText.isEnabled = true
                    it.data?.let { data ->
                        if (data.success) {
                            inBookshelf = true
                            updateBookshelfLabel(true)
                            (activity as? BaseActivity)?.showMessage("已加入书架")
                            PlayStoreAccessor.getDismissed().value = inBookshelf
                        }
                    }
                }
            }
            .doOnError { mainHandler.post { if (binding == null) return@post; viewBinding.subtitleText.isEnabled = true } }
            .launchIn(lifecycleScope)
            .start()
    }

    private fun removeCollection() {
        val album = albumDetail ?: return
        FlowApi.getCollectInfoById(album.albumId, 3)
            .doOnNext {
                mainHandler.post {
                    if (binding == null) return@post
                    viewBinding.subtitleText.isEnabled = true
                    it.data?.let { data ->
                        if (data.success) {
                            inBookshelf = false
                            updateBookshelfLabel(false)
                            (activity as? BaseActivity)?.showMessage("已取消加入")
                        }
                    }
                    // Unlike addCollection, the current state is published after every response,
                    // successful or not.
                    PlayStoreAccessor.getDismissed().value = inBookshelf
                }
            }
            .doOnError { mainHandler.post { if (binding == null) return@post; viewBinding.subtitleText.isEnabled = true } }
            .launchIn(lifecycleScope)
            .start()
    }

    private fun updateBookshelfLabel(inBookshelf: Boolean) {
        if (inBookshelf) {
            viewBinding.subtitleText.text = "已加入书架"
        } else {
            viewBinding.subtitleText.text = "＋加入书架"
        }
    }

    fun setRecordSelectListener(listener: ((Long) -> Unit)?) {
        recordSelectListener = listener
    }

    /**
     * Shows the picker layout, hides the retry layout, reloads from page 1 and fetches reading
     * progress; it is also the retry action.
     */
    private fun refreshAll() {
        togglePickerLayoutVisible(true)
        toggleActionLayout(false)
        refreshTracks()
        loadReadingProgress()
    }

    private fun loadPage(page: Int) {
        pageLoadManager?.startLoad(page)
    }

    private fun loadReadingProgress() {
        val album = albumDetail ?: return
        // A preselected record takes priority over continue-reading, so the entry is hidden and no
        // progress is fetched.
        if (trackId > 0) { // 已选择集数
            viewBinding.tagContainer.visibility = View.GONE
            return
        }
        TextReaderHelper.fetchReadingProgress(album.albumId) {
            if (binding == null) return@fetchReadingProgress
            if (it != null && it.hasReadingRecord) {
                showContinueReading(it)
            } else {
                viewBinding.tagContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Recreates the manager only when none exists, keeping the current sort order, then always
     * starts from page 1.
     */
    private fun refreshTracks() {
        if (pageLoadManager == null) resetPageLoadManager(!isDescending)
        pageLoadManager?.startLoad(1)
    }

    /**
     * The entry resumes at the last record and paragraph and passes isFree as true, so it skips
     * the membership check in openReader.
     */
    fun showContinueReading(data: PracticeAlbumReadingProgress) {
        viewBinding.tagContainer.visibility = View.VISIBLE
        viewBinding.tagContainer.setOnClickListener {
            openReader(data.lastRecordId, data.lastParagraphId, true)
            dismissAllowingStateLoss()
        }

        viewBinding.durationText.text = data.lastRecordName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments or the album are missing, albumDetail stays null and the methods that
        // return early on a null album do nothing.
        val bundle = arguments ?: return
        albumDetail = bundle.getParcelable("arg_album_info") ?: return
        trackId = bundle.getLong("arg_track_id", 0L)
        theme = bundle.getInt("arg_theme", -1)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = AlbumDetailBinding5.inflate(inflater, parent, false)
        if (WindowUiHelper.isLandscape(activity)) {
            viewBinding.coverImage.visibility = View.VISIBLE
        } else {
            viewBinding.coverImage.visibility = View.GONE
        }
        return viewBinding.root
    }

    /**
     * The callback is cleared before binding is dropped; posted blocks that still run see a null
     * binding and return.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pageLoadManager?.setCallback(null)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupThemeAndList()
        setupListeners()
        bindAlbumInfo()
        refreshAll()
    }

    override val gravity: Int
        get() {
        // In landscape the sheet is anchored to the end edge; in portrait, to the bottom.
        return if (LandModeHelper.isLandscapeMode()) Gravity.END else Gravity.BOTTOM
    }

    override val windowLayoutParams: ViewGroup.LayoutParams
        get() {
        return if (LandModeHelper.isLandscapeMode()) {
            // The landscape panel is about two fifths of the screen width at full height; in
            // portrait it spans the full width at 80% of the screen height.
            ViewGroup.LayoutParams((ScreenUtils.getScreenWidth() * 0.39999998f).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (ScreenUtils.getScreenHeight() * 0.8).toInt()
            )
        }
    }

    private fun openReader(recordId: Long, paragraphId: String?, isFree: Boolean) {
        val album = albumDetail ?: return
        val act = activity as? BaseActivity ?: return
        // Members and free tracks open content. A registered record listener replaces normal
        // navigation, since invoke returns non-null Unit and skips the elvis. Without a listener,
        // invoke returns null and the text reader opens.
        if (album.isSvipAuthorized || isFree) {
            recordSelectListener?.invoke(recordId)
                ?: Navigator.openTextReader(act, album.albumId, recordId, paragraphId)
        } else {
            (TingApplication.getInstance().getCurrentActivity() as? FragmentActivity)?.let {
                // Locked tracks open the purchase dialog on the current activity, not on this
                // dialog's host.
                SvipBuyDialogBottom.newInstance(it, album.albumId, "notTryReadOver", recordId)
            }
        }
    }

    /**
     * Picker and list visibility are always opposite. Both toggles post, so when calls are paired
     * the later post decides the list's visibility.
     */
    private fun togglePickerLayoutVisible(visible: Boolean) {
        mainHandler.post {
            if (binding == null) return@post
            viewBinding.pickerLayout.visibility = if (visible) View.VISIBLE else View.GONE
            viewBinding.trackList.visibility = if (visible) View.GONE else View.VISIBLE
        }
    }

    /**
     * Shows the retry layout in place of the list, or hides it and shows the list; trackList
     * visibility is shared with togglePickerLayoutVisible.
     */
    private fun toggleActionLayout(visible: Boolean) {
        mainHandler.post {
            if (binding == null) return@post
            viewBinding.actionLayout.visibility = if (visible) View.VISIBLE else View.GONE
            viewBinding.trackList.visibility = if (visible) View.GONE else View.VISIBLE
        }
    }
}
