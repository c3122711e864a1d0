package com.ximalaya.ting.kid.container.player

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.container.album.AlbumReportFlutterFragment
import com.ximalaya.ting.kid.container.danmu.DanMuDialogs
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.widget.CircleProgressBar
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import app.binding.MoreFunctionDialogBinding
import app.request3.UrlProvider
import app.navigation.SchemeRouter
import app.delivery.CopyrightManager
import fennoren.PlayStoreAccessor
import app.util2.LandModeHelper
import app.util2.PreferenceStore
import app.util3.WindowUiHelper
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import app.util4.ToastUtil
import app.util4.ClickGuard
import app.util4.BlueEyeHelper
import app.util4.versionToNumber
import app.preload2.PlaybackControls
import app.trace2.reportBarrageSwitch
import app.trace2.reportBarrageSwitchSlide
import app.trace2.reportPlayControlClick as reportDownloadClick
import app.trace2.reportEntranceClick
import playback.PlaybackSpeedOptions
import danmu.DanMuHelper
import skin.AppSkinHelper

/**
 * callback is the action behind the timing item; passing null leaves that item out of the menu.
 */
class MoreFunctionBottomDialog(private var baseActivity: BaseActivity, private var albumDetail: AlbumDetail?, private var concreteTrack: ConcreteTrack?, private var playerHandle: PlayerHandle?, private val callback: (() -> Unit)?) : CommonDialogFragment() {

    private var binding: MoreFunctionDialogBinding? = null

    /**
     * Lazy, so the adapter captures albumDetail and concreteTrack as they are on first access,
     * which is during initViews.
     */
    private val adapter: MoreFunctionAdapter by lazy {
        MoreFunctionAdapter(albumDetail, concreteTrack)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The result of super.onCreateView is discarded; the binding root becomes the dialog
        // content.
        binding = MoreFunctionDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindClickListeners()
        // Reported on every view creation, not only the first time the dialog is shown.
        reportBarrageSwitch(albumDetail, concreteTrack)
    }


    override val backgroundDrawable: Drawable?
        get() {
        // Landscape uses a flat color fetched by resource id; portrait uses a drawable background.
        return if (LandModeHelper.isLandscapeMode()) {
            val drawable = ColorDrawable(ResourceUtils.instance.getColor(2131099940))
            drawable
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.more_function_background_draw)
        }
    }

    override val gravity: Int
        get() {
        return if (LandModeHelper.isLandscapeMode()) {
            Gravity.END
        } else {
            Gravity.BOTTOM
        }
    }

    override val windowLayoutParams: ViewGroup.LayoutParams
        get() {

        return if (LandModeHelper.isLandscapeMode()) {
            // The panel is about two-fifths of the screen width, truncated by toInt; a
            // 1000-pixel-wide screen gives 399.
            val width = (ScreenUtils.instance.screenWidth * 0.39999998f).toInt()
            ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Drops a tap that follows another too quickly, so a double tap cannot run an action
        // twice.
        if (ClickGuard.isFastClick()) {
            return
        }
        onMenuItemClicked(view, position)
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onBackgroundClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun bindClickListeners() {
        binding?.apply {
            backgroundView.setOnClickListener {
                onBackgroundClick(it)
            }
            closeImg.setOnClickListener {
                onCloseClick(it)
            }
        }
    }

    private fun refreshAdapterDot() {
        // The download cell is found by item type; if it is absent, nothing is rebound.
        val index = adapter.data.indexOfFirst {
            it.itemType == 2
        }
        if (index < 0) {
            return
        }
        adapter.notifyItemChanged(index)
    }

    private fun initViews() {
        binding?.apply {
            // Checks landscape through WindowUiHelper here, while gravity, width and background
            // use LandModeHelper. Landscape shows a close button; portrait shows a tappable
            // backdrop instead.
            if (WindowUiHelper.isLandscape(baseActivity)) {
                backgroundView.visibility = View.GONE
                closeImg.visibility = View.VISIBLE
            } else {
                backgroundView.visibility = View.VISIBLE
                closeImg.visibility = View.GONE
            }

            rvList.apply {
                // Four columns: the list holds two to six items, so a full menu fills one row of
                // four and a second row of two.
                layoutManager = GridLayoutManager(rvList.context, 4)
                adapter = this@MoreFunctionBottomDialog.adapter
                // Built after the adapter is attached, so setList goes straight to the grid.
                buildMenuItems()
                this@MoreFunctionBottomDialog.adapter.setOnItemClickListener(this@MoreFunctionBottomDialog::onItemClick)
            }
        }
        // Clears the sheet container's background so that the dialog's own background shows
        // through; if there is no such view, this does nothing.
        dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(R.color.transparent)
        dialog?.window?.decorView?.apply {
            val blueEyeHelper = BlueEyeHelper.instance
            // Applies the current blue-eye setting to the whole dialog window.
            blueEyeHelper.applyToView(this, blueEyeHelper.isBlueEyeOpen())
        }
        refreshAdapterDot()
    }

    private fun buildMenuItems() {
        val menuItems = mutableListOf<MoreFunctionEntity>()
        ResourceUtils.instance.also {
            //播放速度
            val speed = PlaybackControls.getSpeed(playerHandle)
            val speedIconRes = PlaybackSpeedOptions.INSTANCE.getSpeedIconRes(speed)
            val entity = MoreFunctionCommonEntity(
                    it.getString(R.string.replay_title_txt),
                    speedIconRes
            )
            menuItems.add(MoreFunctionEntity(1, entity))
            //下载
            menuItems.add(
                    MoreFunctionEntity(2)
            )
            // The danmu item appears only when album danmu is on; its title and icon offer the
            // opposite of the current switch state.
            if (DanMuHelper.isAlbumDanMuOpen()) {
                //弹幕
                if (DanMuHelper.isDanMuEnabled()) {
                    menuItems.add(
                            MoreFunctionEntity(3, MoreFunctionCommonEntity(
                                    it.getString(R.string.danmu_close_title_txt),
                                    R.drawable.svg_danmu_close
                            ))
                    )
                } else {
                    menuItems.add(
                            MoreFunctionEntity(3, MoreFunctionCommonEntity(
                                    it.getString(R.string.danmu_open_title_txt),
                                    R.drawable.svg_danmu_open
                            ))
                    )
                }
            }

            //皮肤
            if (AppSkinHelper.isMineSkinEntranceEnabled()) {
                // The dot defaults to shown until onSoundEntranceClick clears this preference.
                val showDot = PreferenceStore.getInstance().getBoolean("key_change_skin_dot_show", true)
                menuItems.add(
                        MoreFunctionEntity(4, MoreFunctionCommonEntity(
                                it.getString(R.string.change_skin_title_txt),
                                R.drawable.svg_change_skin_icon,
                                showDot
                        ))
                )
            }
            //错误反馈
            val version10 = "6.10.0"
            val albumReportEnabledVersion = ConfigManager.getStringOrEmpty("EnableAlbumReportFlutterMinVersion")!!
            // The feedback item is added when the configured minimum version, compared through
            // versionToNumber, is at or below 6.10.0.
            if (albumReportEnabledVersion.versionToNumber() <= version10.versionToNumber()) {
                menuItems.add(
                        MoreFunctionEntity(5, MoreFunctionCommonEntity(
                                it.getString(R.string.error_feedback_title_txt),
                                R.drawable.svg_error_feedback_icon
                        ))
                )
            }
            //定时
            if (callback != null) {
                menuItems.add(
                        MoreFunctionEntity(6, MoreFunctionCommonEntity(
                                it.getString(R.string.timing_title_txt),
                                R.drawable.svg_timing_icon
                        ))
                )
            }
        }
        adapter.setList(menuItems)
    }

    private fun onMenuItemClicked(view: View, position: Int) {
        // position comes from the adapter's click, so it indexes the current list; the action is
        // then chosen by item type, not by position.
        val item: MoreFunctionEntity = adapter.data[position]
        when (item.itemType) {
            // Type 1 opens the playback speed dialog through openDanmu, type 3 toggles danmu
            // through onSkinSwitched, and type 4 opens the sound page through
            // onSoundEntranceClick.
            1 -> {
                //播放速度
                openDanmu()
            }
            2 -> {
                //下载
                onDownloadClick(view)
            }
            3 -> {
                //弹幕
                onSkinSwitched()
            }
            4 -> {
                //皮肤
                onSoundEntranceClick(item.data as? MoreFunctionCommonEntity)
            }
            5 -> {
                //错误反馈
                openAlbumReport()
            }
            6 -> {
                //定时
                invokeCallback()
            }
        }
    }

    private fun openAlbumReport() {
        if (context == null) return
        // A missing album detail passes uid 0.
        AlbumReportFlutterFragment.start(baseActivity, albumDetail?.uid
                ?: 0, concreteTrack)
        dismissAllowingStateLoss()
    }


    private fun invokeCallback() {
        // Runs the host's action before dismissing the dialog.
        callback?.invoke()
        dismissAllowingStateLoss()
    }

    private fun onSoundEntranceClick(entity: MoreFunctionCommonEntity?) {
        val soundPageUrl = UrlProvider.getInstance().getChangeSkinUrl("soundPageEntrance")
        SchemeRouter.handleUrl(baseActivity, soundPageUrl)
        // Only a click while the dot is shown clears the preference and sets PlayStoreAccessor's
        // enabled value, so later builds of the menu hide the dot.
        val dotShow = entity?.showDot ?: false
        if (dotShow) {
            PreferenceStore.getInstance().putBoolean("key_change_skin_dot_show", false)
            PlayStoreAccessor.getEnabled().value = true
        }
        reportEntranceClick(albumDetail, concreteTrack, "二级入口")
        dismissAllowingStateLoss()
    }

    private fun openDanmu() {
        if (context == null) return
        DanMuDialogs.showPlaybackSpeedDialog(baseActivity, albumDetail, concreteTrack, playerHandle)
        dismissAllowingStateLoss()
    }

    fun onSkinSwitched() {
        // Flips the switch and then reads it back to pick the toast text, so the toast reflects
        // the new state.
        DanMuHelper.setDanMuSwitch(!(DanMuHelper.isDanMuEnabled()))
        if (DanMuHelper.isDanMuEnabled()) {
            ToastUtil.showToast(ResourceUtils.instance.getString(R.string.open_danmu_tip_txt), context, gravity = Gravity.CENTER)
        } else {
            ToastUtil.showToast(ResourceUtils.instance.getString(R.string.close_danmu_tip_txt), context, gravity = Gravity.CENTER)
        }
        reportBarrageSwitchSlide(albumDetail, concreteTrack)
        dismissAllowingStateLoss()
    }

    private fun onDownloadClick(view: View) {
        // Reported before the null check, so the click is recorded even without a track.
        reportDownloadClick(albumDetail, concreteTrack?.trackId, "下载", null, null, true)
        concreteTrack ?: return
        val downloadImg = view.findViewById<CircleProgressBar>(R.id.download_track_btn)

        // Alpha is the flag the adapter set: anything other than full opacity means the track was
        // not cleared for download.
        if (downloadImg.alpha.compareTo(1f) != 0) {
            when {
                // Member and bundle-member tracks route to the pay page and dismiss the dialog.
                // Single-buy tracks only show a toast and keep the dialog open. Any other
                // restricted track falls through to the download path.
                concreteTrack?.isMemberType == true -> {
                    SchemeRouter.handleUrl(getActivity(), "itingkid://wireless/pay_vip?orderSource=sound_downLoad_xxm")
                    dismissAllowingStateLoss()
                    return
                }
                concreteTrack?.isBundleMemberType == true -> {
                    SchemeRouter.handleUrl(getActivity(), "itingkid://wireless/pay_vip?orderSource=sound_downLoad_xxm")
                    dismissAllowingStateLoss()
                    return
                }
                concreteTrack?.isSingleBuyType == true -> {
                    ToastUtil.showToast("购买后才能下载哦", context, gravity = Gravity.CENTER)
                    return
                }
                else -> {

                }
            }
        }
        concreteTrack?.let {
            CopyrightManager.getInstance().requestCopyright(ResId(4, it.albumId)) {
                navigateToPlayer(it)
            }
        }
    }

    private fun navigateToPlayer(track: ConcreteTrack) {
        var albumId = track.albumId
        var trackId = track.trackId
        var episodeNo = track.episodeNo
        // Hands album id, track id and episode number to MainActivity; nothing happens if the
        // fragment has no activity.
        if (activity != null) {
            (activity as MainActivity?)?.downloadTrack(albumId, trackId, episodeNo)
        }
    }

    fun refreshDownloadProgress(track: DownloadTrack?) {
        // Only a download cell that is currently laid out gets updated. If its holder is off
        // screen or the view is gone, the update is dropped, and the next bind reads progress from
        // the download service.
        val index = adapter.data.indexOfFirst { item ->
            item.itemType == 2
        }
        if (index < 0) {
            return
        }
        val holder = binding?.rvList?.findViewHolderForLayoutPosition(index) as? BaseViewHolder
                ?: return
        val downloadTrackBar = holder.getView<CircleProgressBar>(R.id.download_track_btn)
        adapter.bindDownloadProgress(track, downloadTrackBar)
    }

}
