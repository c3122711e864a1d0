/*
 * Builds and shows the album screen's pop-up dialogs: cancel-collection confirmation, collection
 * success, core-point tabs, notification prompt, marketing patch and listen guide. Each show
 * method inflates a binding, wraps its root in a CommonDialog, wires click listeners that dismiss
 * with state loss allowed, and then commits the dialog to a FragmentManager. The marketing patch
 * dialog reads its content from JSON kept in PreferenceStore and clears a shared network-available
 * flag for as long as it is visible. The listen-guide helpers share one rule: every click stops
 * the prompt sound, dismisses the dialog and then opens the player or reports a close.
 */
package com.ximalaya.ting.kid.container.album

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talreto.common.android.lib.widget.CommonDialog
import com.google.android.material.R as MaterialR
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.knowledge.KnowledgeListPopupWindow
import com.ximalaya.ting.kid.domain.model.AudioPatchBean
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailListenGuideInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsBean
import com.ximalaya.ting.kid.domain.model.sound.KnowledgeCategoryBean
import com.ximalaya.ting.kid.domain.model.sound.KnowledgePointInfo
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.fragmentui.BaseFragment
import com.ximalaya.ting.kid.xiaoyaos.utils.MediaPlayerManager
import com.ximalaya.ting.kid.xmplayeradapter.manager.PatchConfig
import binding.CancelCollectionBinding
import app.binding.CardListItemBinding
import binding.CorePointTabBinding
import app.binding.ItemCardBinding
import app.binding.PagerTabsBinding
import binding.PatchDialogBinding
import app.binding.ShadowItemBinding
import app.util2.PreferenceStore
import app.trace2.AlbumTracker
import app.trace2.SoundPieceTracker
import app.util3.NotificationHelper
import app.util3.NumberUtils
import app.util3.SpanTextFactory
import app.util3.WindowUiHelper
import app.util4.DeviceInfo2
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.setHeight
import app.util4.ViewUtil2
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.navigation.UrlUtils
import app.core.ImageUrlResizer
import app.album.DrawableResolver
import fennoren.PlayStoreAccessor

object AlbumDialog {

    /**
     * Shows the confirmation dialog. Either button runs its callback before dismissing, so the
     * callback still sees the dialog as open. The dialog is committed to the fragment's parent
     * manager under a fixed tag.
     */
    fun showCancelCollectionDialog(
        context: Context,
        fragment: Fragment,
        callback: OnCancelCollectionActionCallBack,
        title: String = ResourceUtils.getString(R.string.cancel_confirm)
    ) {
        val binding = CancelCollectionBinding.inflate(LayoutInflater.from(context))
        val dialog = CommonDialog.create(
            binding.root, null, false, false, false, true,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), null
        )
        binding.titleText.text = title
        binding.cancelButton.setOnClickListener {
            callback.onCancelCollectionAction()
            dialog.dismissAllowingStateLoss()
        }
        binding.confirmButton.setOnClickListener {
            callback.onConfirmAction()
            dialog.dismissAllowingStateLoss()
        }
        dialog.commitDialog(fragment.parentFragmentManager, "cancelCollectionTipsDialog")
    }

    /**
     * Callback for the cancel-collection dialog: onCancelCollectionAction runs from the cancel
     * button and onConfirmAction from the confirm button.
     */
    interface OnCancelCollectionActionCallBack {
        fun onCancelCollectionAction()
        fun onConfirmAction()
    }

    /**
     * Shows the collection-success card. Either the title or the cover dismisses it.
     */
    fun showCollectionSuccessDialog(
        context: Context,
        fragment: Fragment,
        accountService: AccountService
    ) {
        val binding = ItemCardBinding.inflate(LayoutInflater.from(context))
        val dialog = CommonDialog.create(
            binding.root, null, false, false, false, true,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), null
        )
        binding.titleText.setOnClickListener { dialog.dismissAllowingStateLoss() }
        binding.coverImage.setOnClickListener { dialog.dismissAllowingStateLoss() }
        // The key is suffixed with the current account id, so the shown flag is kept per account.
        // For example, account 7 writes key_collection_success_dialog7 = true, and this happens as
        // soon as the dialog is built, before the user sees it.
        PreferenceStore.getInstance()
            .putBoolean("key_collection_success_dialog" + accountService.currentAccount.id, true)
        dialog.commitDialog(fragment.parentFragmentManager, "collectionSuccessDialog")
    }

    @SuppressLint("SetTextI18n")
    fun showCorePointDialog(
        context: Context,
        fragment: Fragment?,
        level: Int,
        data: KnowledgePointInfo
    ) {
        // Does nothing when fragment is null, because both the pager adapter and the commit need a
        // host fragment.
        fragment?.let {
            val binding = PagerTabsBinding.inflate(LayoutInflater.from(context))
            val tab = binding.tabLayout
            val viewPage = binding.viewPager
            // A negative level hides the level container, but the level text and colour below are
            // still filled in.
            if (level < 0) {
                binding.layoutContainer.visibility = View.GONE
            } else {
                binding.layoutContainer.visibility = View.VISIBLE
            }
            // The level is shown with an L prefix, so level 3 becomes "L3", and its text colour
            // comes from DrawableResolver for that same level.
            binding.textSecond.text = "L$level"
            binding.textSecond.setTextColor(
                ResourceUtils.getColor(
                    DrawableResolver.INSTANCE.getTextColor(
                        level
                    )
                )
            )
            // A null total is formatted as 0 in the already-learned string.
            binding.textFourth.text =
                String.format(ResourceUtils.getString(R.string.already_learn_), data.total ?: 0)
            val dialog = CommonDialog.create(
                binding.root,
                transparentBackground = true,
                canceledOnTouchOutside = true,
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            ).apply {
                setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MaskOutsideDialog)
            }
            binding.imageSecond.setOnClickListener { dialog.dismissAllowingStateLoss() }
            // Dismisses first, then navigates to data.link, or to a fixed fallback URL when the
            // link is null.
            binding.textFirst.setOnClickListener {
                dialog.dismissAllowingStateLoss()
                Navigator.openUrlInCurrent(
                    data.link ?: "https://m.test.example/gatekeeper/level-activity/level?type=1"
                )
            }
            // A null category list becomes empty, which gives the pager zero pages and the tab
            // layout no tabs.
            val list = data.categoryInfos ?: emptyList()
            val adapter = CorePointPagerAdapter(it, list)

            // Restyles a tab's custom view on selection changes: the indicator is shown, the
            // background changes and the name is bold when selected, and the reverse happens when
            // unselected. Tabs without a custom view are skipped by the let.
            tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(p0: TabLayout.Tab?) {
                    LogUtil.logDebug(KTAG, "------showCorePoint select $p0")
                    p0?.customView?.let {
                        it.findViewById<ImageView>(R.id.indicator_tips).visibility = View.VISIBLE
                        it.findViewById<ConstraintLayout>(MaterialR.id.container)
                            .setBackgroundResource(R.drawable.xm_main_shape_radius_12_raw_ffe95a)
                        it.findViewById<TextView>(R.id.category_name).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }
                }

                override fun onTabUnselected(p0: TabLayout.Tab?) {
                    LogUtil.logDebug(KTAG, "------showCorePoint unSelect $p0")
                    p0?.customView?.let {
                        it.findViewById<ImageView>(R.id.indicator_tips).visibility = View.INVISIBLE
                        it.findViewById<ConstraintLayout>(MaterialR.id.container).setBackgroundResource(R.drawable.xm_main_shape_radius_12_ffd018)
                        it.findViewById<TextView>(R.id.category_name).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }

                override fun onTabReselected(p0: TabLayout.Tab?) {
                    LogUtil.logDebug(KTAG, "------showCorePoint $p0")
                }
            })
            viewPage.adapter = adapter
            // The mediator creates one tab per adapter page and calls bindCoreTab to give each one
            // its custom view. The selection listener above expects the indicator_tips, container
            // and category_name views in that layout.
            TabLayoutMediator(tab, viewPage) { tab, position ->
                bindCoreTab(context, list, tab, position)
            }.attach()
            dialog.commitDialog(it.parentFragmentManager, "corePointDialog")
        }
    }

    /**
     * Inflates a tab view for category i and shows its name and its count, with a null count shown
     * as 0. i must be a valid index into categoryInfoList, and the mediator keeps it within the
     * adapter's item count.
     */
    private fun bindCoreTab(
        context: Context,
        categoryInfoList: List<KnowledgeCategoryBean>,
        tab: TabLayout.Tab,
        i: Int
    ) {
        val itemBinding = CorePointTabBinding.inflate(LayoutInflater.from(context))
        itemBinding.title.text = categoryInfoList[i].name
        itemBinding.count.text = "${categoryInfoList[i].count ?: 0}"
        LogUtil.logDebug(KTAG, "------showCorePoint i $i")
        tab.customView = itemBinding.root
    }

    /**
     * Shows the knowledge list pop-up for an album and does nothing when albumId is null.
     */
    fun showKnowledgeList(baseActivity: BaseActivity, albumId: Long?) {
        if (albumId == null) {
            return
        }
        val dialog = KnowledgeListPopupWindow(albumId, popupType = 2)
        dialog.show(baseActivity.supportFragmentManager, "KnowledgeListPopupWindow")
    }

    /**
     * Pager adapter with one page per category. Because it is built from the host fragment, its
     * pages are managed by that fragment's child fragment manager and lifecycle.
     */
    private class CorePointPagerAdapter(
        fragment: Fragment,
        private val categories: List<KnowledgeCategoryBean>
    ) : FragmentStateAdapter(fragment) {

        /**
         * Null words become an empty list and a null name becomes an empty string before they
         * reach the page fragment.
         */
        override fun createFragment(position: Int): Fragment {
            return AlbumDetailCorePointPageFragment
                .newInstance(categories[position].words ?: emptyList(), categories[position].name ?: "")
        }

        override fun getItemCount(): Int {
            return categories.size
        }
    }

    /**
     * Shows the notification prompt. The label opens the system notification settings and then
     * dismisses, while the other two views only dismiss.
     */
    fun showOpenNotificationDialog(context: Context, fragment: Fragment) {
        val binding = ShadowItemBinding.inflate(LayoutInflater.from(context))
        val dialog = CommonDialog.create(
            binding.root, null, false, false, false, true,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), null
        )
        binding.label.setOnClickListener {
            NotificationHelper.openNotificationSettings(context)
            dialog.dismissAllowingStateLoss()
        }
        binding.imageSecond.setOnClickListener { dialog.dismissAllowingStateLoss() }
        binding.textFirst.setOnClickListener { dialog.dismissAllowingStateLoss() }
        dialog.commitDialog(fragment.parentFragmentManager, "tipsOpenNotificationDialog")
    }

    /**
     * Tag for the debug logs written by the core-point tab code.
     */
    private const val KTAG = "AlbumDialog"

    /**
     * PreferenceStore keys that hold the JSON for the general patch and for the other patch type.
     */
    private const val AUDIO_PATCH_URL = "pmsPatch"
    private const val AUDIO_PATCH_FOOTBALL_URL = "MarketingPatchFootball"

    /**
     * Builds, commits and returns the marketing patch dialog. Which stored config is used depends
     * on whether soundPieceType contains the 通用 marker.
     */
    fun showMarketingPatchDialog(
        context: Context,
        fm: FragmentManager,
        soundPieceType: String
    ): CommonDialog {
        val isGeneralType = soundPieceType.contains("通用")
        var audioPatchBean: AudioPatchBean? = null
        var footBallPatch: PatchConfig? = null
        var dataTag: String? = ""
        // A parse failure is swallowed, and an empty stored string makes Gson return null. In both
        // cases the bean stays null, so the cover URL and the link fall back to null and "".
        kotlin.runCatching {
            if (isGeneralType) {
                audioPatchBean = Gson().fromJson(
                    PreferenceStore.getInstance().getString(AUDIO_PATCH_URL, ""), AudioPatchBean::class.java
                )
            } else {
                footBallPatch = Gson().fromJson(
                    PreferenceStore.getInstance().getString(AUDIO_PATCH_FOOTBALL_URL, ""),
                    PatchConfig::class.java
                )
            }
        }
        val binding = PatchDialogBinding.inflate(LayoutInflater.from(context))
        // The general type reads patchPopupUrl and jumpUrl, and the other type reads dialogCover
        // and dialogLink. dataTag is filled only for the general type and otherwise stays "".
        val coverUrl = if (isGeneralType) audioPatchBean?.patchPopupUrl else footBallPatch?.dialogCover
        val jumpUrl = if (isGeneralType) audioPatchBean?.jumpUrl else footBallPatch?.dialogLink
        var link = jumpUrl ?: ""
        if (isGeneralType) {
            dataTag = audioPatchBean?.dataTag
        }
        ImageUtil.loadRequest(
            binding.coverIv,
            ImageUrlResizer.resizeThumb(coverUrl),
            bitmapConfig = Bitmap.Config.RGB_565
        )
        val dialog = CommonDialog.create(
            binding.root,
            transparentBackground = true,
            canceledOnTouchOutside = true,
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // phone held in landscape: shrink the cover and apply the immersive window
        val isHorizontal: Boolean =
            !DeviceInfo2.isTablet(context) && WindowUiHelper.isLandscape(context as Activity)
        // Only a phone in landscape gets the 200dp cover height and the 10dp close-button margin.
        // Note that context must be an Activity, or the cast throws.
        if (isHorizontal) {
            binding.coverLayout.setHeight(BaseUtil.dp2px(TingApplication.getAppContext(), 200))
            ViewUtil2.setMargin(binding.closeIv, BaseUtil.dp2px(TingApplication.getAppContext(), 10))
        }
        // Immersive mode is applied from viewCreatedAction rather than here, because the dialog's
        // window is only read once the view exists and dialog.dialog may be null before that.
        dialog.viewCreatedAction = {
            if (isHorizontal) {
                WindowUiHelper.applyImmersiveMode(dialog.dialog?.window)
            }
        }
        binding.coverLayout.setOnClickListener {
            dialog.dismissAllowingStateLoss()
            kotlin.runCatching {
                // When the link has no albumId query parameter, the album of the playing track is
                // appended, or 0 when nothing is playing. For example, a link without albumId and
                // a playing album 42 gets albumId=42. A null result turns the link into "".
                val albumId = UrlUtils.getQueryParam("albumId", link)
                if (albumId.isNullOrEmpty()) {
                    val currentAlbum = TingApplication.getInstance().playingInfo.track?.albumId
                    link = UrlUtils.appendParamIfValid(link, "albumId", (currentAlbum ?: 0L).toString()) ?: ""
                }
                // Routing runs inside runCatching, so a failed cast of the current activity or a
                // routing error does not reach the click handler, and the click is still reported
                // below with the possibly rewritten link.
                SchemeRouter.openUrl(TingApplication.getInstance().currentActivity as KidActivity, link)
            }
            SoundPieceTracker.reportDialogClick(soundPieceType, "跳转", link, dataTag)
        }
        binding.closeIv.setOnClickListener {
            dialog.dismissAllowingStateLoss()
            SoundPieceTracker.reportDialogClick(soundPieceType, "关闭", dataTag)
        }
        // The dismiss listener restores the network-available flag to true, and the flag is set to
        // false only after the commit. Together these hold it false for the dialog's lifetime.
        dialog.commitDialog(fm, "marketingPatchDialog")
        dialog.setDismissListener {
            PlayStoreAccessor.getNetworkAvailable().value = true
        }
        PlayStoreAccessor.getNetworkAvailable().value = false
        SoundPieceTracker.reportDialogView(soundPieceType, dataTag)
        return dialog
    }

    //region 听力指南
    fun showListenGuideDialog(
        context: Context,
        fragment: BaseFragment,
        listenCount: Int,
        albumDetail: AlbumDetailsBean,
        listenGuideInfo: AlbumDetailListenGuideInfo,
        playerManager: MediaPlayerManager?
    ): CommonDialog {
        // Declared before creation so that the click lambdas below can capture it. They read it
        // through { dialog } when clicked, after it has been assigned, rather than seeing the null
        // it holds at wiring time.
        var dialog: CommonDialog? = null
        val binding = CardListItemBinding.inflate(LayoutInflater.from(context))
        (binding.card.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = listenGuideInfo.topMargin
            binding.card.layoutParams = this
        }
        val adapter = AlbumListenGuideDialogAdapter(context)
        binding.list.adapter = adapter
        binding.list.layoutManager = LinearLayoutManager(context)
        adapter.setData(listenGuideInfo.tracks)

        // With no listens, the name row is hidden and the subtitle grows to 16sp to show the
        // friends-listen text. Otherwise the name shows the learned count and the subtitle shows
        // the play count formatted with formatCountCn. A null playCount counts as 0.
        if (listenCount == 0) {
            binding.name.isVisible = false
            binding.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            binding.subtitle.text = SpanTextFactory.friendsListenText(albumDetail.playCount ?: 0L)
        } else {
            binding.name.text = SpanTextFactory.learnedCountText(listenCount)
            val template = ResourceUtils.getString(R.string.listen_friends)
            val formattedCount = NumberUtils.formatCountCn(albumDetail.playCount ?: 0L)
            binding.subtitle.text = String.format(template, formattedCount)
        }
        // Clicking a list row plays that row's track. The header views below always play the first
        // track.
        adapter.setOnItemClickListener(object : AlbumListenGuideDialogAdapter.OnItemClickListener {
            override fun onItemClick(track: Track) {
                playerManager?.stop()
                dialog?.dismissAllowingStateLoss()
                playTrack(fragment, track, albumDetail)
            }
        })
        // Requires a non-empty track list, because index 0 throws otherwise.
        val firstTrack = listenGuideInfo.tracks[0]
        binding.name.setOnClickListener { onListenTextClick(playerManager, { dialog }, fragment, firstTrack, albumDetail, it) }
        binding.subtitle.setOnClickListener { onPlayCountClick(playerManager, { dialog }, fragment, firstTrack, albumDetail, it) }
        binding.title.setOnClickListener { onPlayButtonClick(playerManager, { dialog }, fragment, firstTrack, albumDetail, it) }
        binding.divider.setOnClickListener { onListenGuideClose(playerManager, { dialog }, albumDetail, it) }
        dialog = CommonDialog.create(
            binding.root,
            canceledOnTouchOutside = true,
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Unlike the other dialogs, this one is committed to the fragment's child manager, so it
        // is tied to the fragment itself rather than to its parent.
        dialog.commitDialog(fragment.childFragmentManager, "listenGuideDialog")

        // Shows are tracked, and the prompt sound starts only after the commit. Every click path
        // stops that sound before dismissing.
        AlbumTracker.trackAlbumElementSlip(albumDetail)
        playerManager?.playRawResource(R.raw.show_listen_guide)
        return dialog
    }

    /**
     * Opens the player for the track with the album id, using 0 when the album id is null, and
     * then reports a play click on the album element.
     */
    private fun playTrack(fragment: BaseFragment, track: Track, albumDetail: AlbumDetailsBean) {
        Navigator.openTrackPlayer(fragment, track, albumDetail.albumId ?: 0L)
        //域埋点——播放-点击
        AlbumTracker.trackElementClick(albumDetail, "播放")
    }

    /**
     * Stops the prompt sound, dismisses the dialog if it has been created, and plays the given
     * track.
     */
    private fun onListenTextClick(playerManager: MediaPlayerManager?, dialog: () -> CommonDialog?, fragment: BaseFragment, track: Track, albumDetail: AlbumDetailsBean, view: View) {
        playerManager?.stop()
        dialog()?.dismissAllowingStateLoss()
        playTrack(fragment, track, albumDetail)
    }

    private fun onPlayCountClick(playerManager: MediaPlayerManager?, dialog: () -> CommonDialog?, fragment: BaseFragment, track: Track, albumDetail: AlbumDetailsBean, view: View) {
        playerManager?.stop()
        dialog()?.dismissAllowingStateLoss()
        playTrack(fragment, track, albumDetail)
    }

    /**
     * Same sequence as the other header handlers, applied to the first guide track.
     */
    private fun onPlayButtonClick(playerManager: MediaPlayerManager?, dialog: () -> CommonDialog?, fragment: BaseFragment, firstTrack: Track, albumDetail: AlbumDetailsBean, view: View) {
        playerManager?.stop()
        dialog()?.dismissAllowingStateLoss()
        playTrack(fragment, firstTrack, albumDetail)
    }

    /**
     * Stops the sound and dismisses without playing anything, then reports the close click.
     */
    private fun onListenGuideClose(playerManager: MediaPlayerManager?, dialog: () -> CommonDialog?, albumDetail: AlbumDetailsBean, view: View) {
        playerManager?.stop()
        dialog()?.dismissAllowingStateLoss()
        //域埋点——点击关闭
        AlbumTracker.trackElementClick(albumDetail, "关闭")
    }
}
