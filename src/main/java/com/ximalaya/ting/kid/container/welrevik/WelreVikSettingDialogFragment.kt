/*
 * Shows a sleep-mode settings dialog with a grid of timer choices and a list of sleep audio
 * patches that can be picked and previewed. onCreate reads the track and album values from the
 * arguments. onViewCreated then asks for the player handle, creates the preview player, wires both
 * lists and calls loadData. loadData builds the timer options locally and fetches the patch list,
 * VIP flag and tryout state through the view model. Patch picks are reported through the view
 * model and rolled back if the report fails. Timer picks pass the shared fields (isXxmVip,
 * hasTryout, selectedBean) on to WelreVikFragment.start.
 */
package com.ximalaya.ting.kid.container.welrevik

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.welrevik.WelreVikPatchBean
import com.ximalaya.ting.kid.domain.model.welrevik.WelreVikPatchInfo
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment

import binding.PutToBedSettingBinding
import util2.DisplayUtils
import app.core.ImageUrlResizer
import app.navigation.Navigator
import app.util2.LandModeHelper
import welrevik.WelreVikPlayerManager
import welrevik.WelreVikSettingViewModel
import welrevik.WelreVikTimeSelectBean
import app.request3.UrlProvider
import app.trace2.SleepModeTracker
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import app.util4.ToastUtil

import java.util.ArrayList

/**
 * The dialog also acts as the status listener of its own preview player, so preview playback
 * callbacks update the play and pause icons of the tapped row.
 */
class WelreVikSettingDialogFragment : CommonDialogFragment(), WelreVikAuditionPlayerManager.IAuditionPlayStatusListener {
    private var binding: PutToBedSettingBinding? = null

    private var curTitle: String? = null
    private var curCoverUrl: String? = null
    private var patchAdapter: PatchAdapter? = null
    private var trackId: Long = 0L
    private var albumId: Long = 0L
    private var categoryId: Int = 0
    private var timeSelectAdapter: TimeSelectAdapter? = null
    /**
     * Adapter index of the checked patch, or -1 when none is checked; only the report success
     * callback or the default patch in loadData moves it.
     */
    private var selectedPosition = -1
    private var selectedBean: WelreVikPatchBean? = null
    private var isXxmVip = false
    /**
     * Set when a preview tap starts and cleared by the playing, paused, completed, stopped or
     * error callbacks; further preview taps are ignored while it is set.
     */
    private var isAuditionBusy = false
    /**
     * Last tapped preview view and its clip URL; callbacks only change icons when their URL equals
     * auditionUrl.
     */
    private var auditionView: View? = null
    private var auditionUrl: String? = null
    private var hasTryout = false
    private var auditionManager: WelreVikAuditionPlayerManager? = null
    private var playerHandle: PlayerHandle? = null

    private val viewModel: WelreVikSettingViewModel by viewModels()

    /**
     * Without arguments the ids stay 0 and the title and cover stay null; these values are passed
     * on to WelreVikFragment.start and to tracking.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            curTitle = bundle.getString(ARG_CUR_TRACK_TITLE)
            curCoverUrl = bundle.getString(ARG_CUR_TRACK_COVER_URL)
            albumId = bundle.getLong(ARG_CUR_TRACK_ALBUM_ID, 0L)
            trackId = bundle.getLong(ARG_CUR_TRACK_TRACK_ID, 0L)
            categoryId = bundle.getInt(ARG_CUR_TRACK_CATEGORY_ID, 0)
        }
    }

    override val backgroundDrawable: Drawable?
        get() {
        // In landscape the window background is transparent; otherwise it uses the top-rounded
        // popup drawable.
        return if (LandModeHelper.isLandscapeMode()) ColorDrawable(
            ResourceUtils.getColor(
                R.color.host_transparent
            )
        ) else ContextCompat.getDrawable(
            requireContext(),
            R.drawable.bg_popup_dialog_top
        )
    }

    override val windowLayoutParams: ViewGroup.LayoutParams
        get() {
        // Landscape makes a full-height side panel about 40% of the screen wide, for example a
        // 2000 px screen gives 799 px after toInt; portrait is full width with content height.
        return if (LandModeHelper.isLandscapeMode()) ViewGroup.LayoutParams(
            (ScreenUtils.getScreenWidth() * 0.39999998f).toInt(),
            ViewGroup.LayoutParams.MATCH_PARENT
        ) else {
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override val gravity: Int
        get() {
        // Pairs with windowLayoutParams: the landscape panel sits on the end edge, and the
        // portrait sheet sits at the bottom.
        return if (LandModeHelper.isLandscapeMode()) Gravity.END else Gravity.BOTTOM
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PutToBedSettingBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * The listener is removed before release, so the player cannot report back into views that are
     * being torn down, and the manager is nulled so playAudition does nothing afterwards.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        auditionManager?.removeStatusListener(this)
        auditionManager?.release()
        auditionManager = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // playerHandle is filled in whenever the player becomes ready; if that happens after
        // loadData runs, the play mode check there sees null.
        PlayerHelper.getInstance().whenPlayerReady {
            playerHandle = it
        }

        createAuditionManager()
        setupLists()
        loadData()
        // The empty string is passed as the last tracking argument.
        SleepModeTracker.trackSleepingPageView(trackId, albumId, "")
    }

    private fun setupLists() {
        setupButtons()
        timeSelectAdapter = TimeSelectAdapter()
        binding?.rvTimeSelect?.layoutManager = GridLayoutManager(context, 4)
        binding?.rvTimeSelect?.adapter = timeSelectAdapter
        // With a 4 dp gap at density 3 that is 12 px at the sides and 18 px above and below each
        // cell, because largeSpacing is 1.5 times spacing under integer math.
        val spacing = DisplayUtils.dp2px(context, 4f)
        val largeSpacing = spacing * 3 / 2
        binding?.rvTimeSelect?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.set(spacing, largeSpacing, spacing, largeSpacing)
            }
        })
        timeSelectAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = timeSelectAdapter?.getItem(position) ?: return@setOnItemClickListener
            LogUtil.d(TAG, "------timeSelectAdapter position = $position, item = $item")
            // Type -2 is the custom entry: it opens the custom time dialog on this fragment's
            // manager and closes this one right away. The custom dialog's finish callback stores
            // the minutes and starts sleep mode without a second dismiss.
            if (item.type == -2) {
                val fragment = KidCustomTimeOffDialogFragment()
                fragment.setFinishListener {
                    WelreVikFragment.setCustomTimerMinutes(it)
                    LogUtil.d(TAG, "------timeSelect duration $it")
                    startSleepMode(-2, false)
                }
                val manager: FragmentManager? = fragmentManager
                if (manager != null) {
                    fragment.show(
                        manager,
                        "kid_custom_time_off"
                    )
                }
                dismiss()
            } else {
                // Every other entry passes its type value as the timer argument and closes the
                // dialog, provided a current activity exists.
                startSleepMode(item.type, true)
            }
            SleepModeTracker.trackDialogItemClick(
                trackId,
                albumId,
                categoryId,
                item.title
            )

        }

        patchAdapter = PatchAdapter()
        binding?.rvPatch?.layoutManager = LinearLayoutManager(context)
        binding?.rvPatch?.adapter = patchAdapter
        patchAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = patchAdapter?.getItem(position) ?: return@setOnItemChildClickListener
            LogUtil.d(TAG, "------mPatchAdapter position = $position, item = $item view = $view")
            if (view.id == R.id.tv_selected) {
                val ipName = item.ipName ?: ""
                val tvContent =
                    if (view is TextView) view.text?.toString() ?: "" else ""
                SleepModeTracker.trackQuietIpItemClick(
                    trackId,
                    albumId,
                    ipName,
                    tvContent
                )

                // A user without VIP is sent to the VIP page, unless the adapter reports a tryout.
                // When patchAdapter is null the comparison is false and the tap goes on to
                // selection.
                if (!isXxmVip && patchAdapter?.hasTryout == false) {
                    openVipPage()
                } else if (selectedPosition != position && !item.isCheck) {
                    // The old row is unchecked before the report is sent. selectedPosition keeps
                    // the old index until success, so the failure callback can re-check that same
                    // row.
                    if (selectedPosition != -1) {
                        val oldBean = patchAdapter?.getItem(selectedPosition)
                        oldBean?.isCheck = false
                        patchAdapter?.notifyItemChanged(selectedPosition)
                    }
                    val previousBean = selectedBean
                    // Reports the tapped patch id with 0 when the id is null. On success the
                    // tapped row becomes the checked one, is stored as the pre-patch and is
                    // announced in a toast.
                    viewModel.reportPatch(
                        item.id ?: 0L, 1,
                        {
                            item.isCheck = true
                            selectedPosition = position
                            WelreVikPlayerManager.setPrePatch(item)
                            patchAdapter?.notifyItemChanged(position)
                            showSelectSuccessToast(item.ipName ?: "")
                            selectedBean = item
                        },
                        { _, _ ->
                            selectedBean = previousBean
                            // If no row was checked before, there is nothing to restore and the
                            // tapped row simply stays unchecked.
                            if (selectedPosition != -1) {
                                val oldBean =
                                    patchAdapter?.getItem(selectedPosition)
                                oldBean?.isCheck = true
                                patchAdapter?.notifyItemChanged(selectedPosition)
                            }
                        })
                    // selectedBean follows the tapped item at once, before the report result is
                    // known, and goes back to the previous item if the report fails.
                    selectedBean = item
                }
            } else if (view.id == R.id.audition_layout) {
                if (isAuditionBusy) return@setOnItemChildClickListener
                isAuditionBusy = true
                // Tapping a different row's preview first resets the earlier row's icon, since
                // only one clip plays at a time.
                if (auditionView != null && auditionView != view) {
                    showPausedIcon(auditionView)
                }
                playAudition(item, view)
            }
        }
    }

    private fun loadData() {
        // The timer options are rebuilt on every load, including the retry from the error layout.
        val timeModeData: MutableList<WelreVikTimeSelectBean> =
            ArrayList()
        timeModeData.add(WelreVikTimeSelectBean("播完当前", 1, 1))
        // The two episode-count options are left out only when the play mode is 2. If playerHandle
        // is still null the check is null != 2, which is true, so they are shown.
        if (playerHandle?.configuration?.playMode?.mode != 2) {
            timeModeData.add(WelreVikTimeSelectBean("播完5集后", 5, 5))
            timeModeData.add(WelreVikTimeSelectBean("播完10集后", 6, 10))
        }
        timeModeData.add(WelreVikTimeSelectBean("15分钟", 15, 15))
        timeModeData.add(WelreVikTimeSelectBean("30分钟", 30, 30))
        timeModeData.add(WelreVikTimeSelectBean("45分钟", 45, 45))
        timeModeData.add(WelreVikTimeSelectBean("60分钟", 60, 60))
        // The custom entry has type -2, which the grid click handler checks for.
        timeModeData.add(WelreVikTimeSelectBean("自定义", -2, -1))
        timeSelectAdapter?.setList(timeModeData)

        viewModel.fetchPatchInfo(albumId, 1, {
            // Returns early if the view was destroyed before the response arrived.
            binding ?: return@fetchPatchInfo
            isXxmVip = it.whetherXxmVip ?: false
            hasTryout = it.hasTryoutEquity()
            binding?.layoutError?.visibility = View.GONE
            updateVipUi()
            updateTryoutEquity(it)
            LogUtil.d(TAG, "------getWelreVikPatchInfo onSuccess it = $it")
            val patchData: MutableList<WelreVikPatchBean> = ArrayList()
            it.sleepModeList?.forEach { item ->
                val defaultPatchId = it.defaultSleepModeId
                val sleepModeId = item.id
                // The patch whose id matches the default id is moved to the front, checked and
                // stored as the pre-patch and selectedBean. Patches with a null id never match. If
                // several share the default id, each is inserted at index 0, so the last one ends
                // up first.
                if (sleepModeId != null && defaultPatchId == sleepModeId) {
                    item.isCheck = true
                    selectedPosition = 0
                    patchData.add(0, item)
                    WelreVikPlayerManager.setPrePatch(item)
                    selectedBean = item
                } else {
                    patchData.add(item)
                }
            }
            // hasTryout is set before setList so the first bind already shows the tryout labels.
            patchAdapter?.hasTryout = it.hasTryoutEquity()
            patchAdapter?.setList(patchData)
        }, { _, _ ->
            binding?.let { binding ->
                binding.layoutError.visibility = View.VISIBLE
                binding.layoutError.setOnClickListener {
                    loadData()
                }
            }
        })
    }

    private fun showSelectSuccessToast(title: String) {
        LogUtil.d(TAG, "------showSelectPatchSuccess title = $title")
        ToastUtil.showToast(
            "已为你切换使用${title}哄睡音",
            context
        )
    }

    /**
     * Opens the sleep-mode page on the application's current activity with the chosen timer, VIP
     * and tryout flags and the selected patch name, using an empty name when none is selected.
     * With no current activity nothing happens and the dialog stays open.
     */
    private fun startSleepMode(timerMinutes: Int, needDismiss: Boolean) {
        val activity: BaseActivity? = TingApplication.getInstance().currentActivity
        if (activity != null) {
            WelreVikFragment.start(
                activity,
                timerMinutes,
                isXxmVip,
                curCoverUrl,
                curTitle,
                albumId,
                trackId,
                categoryId,
                selectedBean?.ipName ?: "",
                hasTryout
            )
            if (needDismiss) {
                dismiss()
            }
        }
    }

    /**
     * Binds each patch row. The action button label depends on two flags: with a tryout it shows
     * the checked or unchecked tryout label, and without one the checked or unchecked use label.
     * Checked rows get a red outline with red text, and unchecked rows white text.
     */
    private class PatchAdapter : BaseQuickAdapter<WelreVikPatchBean, BaseViewHolder>(
        R.layout.put_to_bed_patch_item
    ) {
        var hasTryout: Boolean = false

        init {
            // Both the action button and the preview area report clicks through the item child
            // listener.
            addChildClickViewIds(R.id.tv_selected)
            addChildClickViewIds(R.id.audition_layout)
        }

        override fun convert(holder: BaseViewHolder, item: WelreVikPatchBean) {
            // The head image is resized to a thumbnail URL and loaded as RGB_565, with the default
            // album picture as placeholder and error image.
            val imageUrl = item.ipHeadPicUrl?.let { ImageUrlResizer.resizeThumb(it) }
            ImageUtil.loadImage(
                holder.getView<ImageView>(R.id.iv_logo), imageUrl,
                placeholder = R.drawable.host_default_album,
                error = R.drawable.host_default_album,
                bitmapConfig = Bitmap.Config.RGB_565
            )
            holder.setText(R.id.title, item.ipName)
            if (isNewStyle()) {
                holder.setBackgroundResource(R.id.audition_layout, R.drawable.bg_host_352eec33_218)
            }
            holder.setTextColorRes(R.id.title, if (isNewStyle()) R.color.host_222222 else R.color.host_111111)
            holder.setText(
                R.id.tv_selected,
                if (hasTryout) {
                    if (item.isCheck) "试用中" else "免费试用"
                } else {
                    if (item.isCheck) "使用中" else "使用"
                }
            )
                .setTextColorRes(
                    R.id.tv_selected,
                    if (item.isCheck) R.color.host_FF3C33 else R.color.host_FFFFFF
                )
                .setBackgroundResource(
                    R.id.tv_selected,
                    if (item.isCheck) R.drawable.bg_host_strike_3_stroke_ff3c33
                    else if (isNewStyle()) R.drawable.bg_host_filled_3_e98c1f
                    else R.drawable.bg_host_strike_3_stroke_ffffff
                )
        }
    }

    /**
     * Binds the timer grid cells; each cell shows only the option title.
     */
    private class TimeSelectAdapter :
        BaseQuickAdapter<WelreVikTimeSelectBean, BaseViewHolder>(
            R.layout.put_to_bed_time_select_item
        ) {
        override fun convert(holder: BaseViewHolder, item: WelreVikTimeSelectBean) {
            holder.setText(R.id.tv_time, item.title)
            if (isNewStyle()) {
                holder.setTextColorRes(R.id.tv_time, R.color.host_222222)
                holder.setBackgroundResource(R.id.tv_time, R.drawable.bg_host_filled_20_f2f2f2)
            }
        }
    }

    private fun setupButtons() {
        // The unlock button only acts for users without VIP; updateVipUi also hides it once VIP is
        // known.
        binding?.layoutUnlock?.btnUnlock?.setOnClickListener {
            if (!isXxmVip) {
                openVipPage()
                SleepModeTracker.trackSleepVipDialogClick(
                    trackId, albumId, categoryId
                )
            }
        }
        binding?.btnClose?.setOnClickListener {
            SleepModeTracker.trackReserved(
                trackId,
                albumId
            )
            dismiss()
        }
    }

    private fun createAuditionManager() {
        auditionManager = WelreVikAuditionPlayerManager()
        auditionManager?.addStatusListener(this)
    }

    /**
     * Records the tapped view and clip URL before toggling, so the status callbacks can match the
     * URL and find the row's icon.
     */
    private fun playAudition(bean: WelreVikPatchBean, view: View) {
        SleepModeTracker.trackAuditionClick(trackId, albumId, bean.ipName ?: "")
        auditionView = view
        auditionUrl = bean.audioStickerAudioUrl
        val url = auditionUrl
        val manager = auditionManager
        if (manager != null) {
            // Toggle: pause if this clip is already playing, otherwise start it.
            if (manager.isCurrentUrl(url) && manager.isPlayingUrl(auditionUrl)) {
                manager.pauseIfPlayingUrl(auditionUrl)
            } else {
                manager.playOrResume(auditionUrl)
            }
        }
    }

    /**
     * Buffering leaves isAuditionBusy set, so taps stay blocked until a later status arrives.
     */
    override fun onBuffering(url: String) {
    }

    override fun onCompleted(url: String) {
        isAuditionBusy = false
        if (url == auditionUrl) {
            showPausedIcon(auditionView)
        }
    }

    override fun onError(url: String) {
        isAuditionBusy = false
    }

    override fun onPlaying(url: String) {
        isAuditionBusy = false
        if (url == auditionUrl) {
            showPlayingIcon(auditionView)
        }
    }

    override fun onStop(url: String) {
        isAuditionBusy = false
    }

    /**
     * Switching clips changes nothing here; icons follow the onPlaying and onPause callbacks
     * instead.
     */
    override fun onSwitch(old: String?, currentUrl: String) {

    }

    override fun onPause(url: String) {
        isAuditionBusy = false
        if (url == auditionUrl) {
            showPausedIcon(auditionView)
        }
    }

    /**
     * The icon and Lottie loader are looked up in the parent of the tapped view, so they must be
     * siblings of the preview area in the row layout.
     */
    private fun showPlayingIcon(pView: View?) {
        if (pView?.parent is ViewGroup) {
            val parent = pView.parent as ViewGroup
            val icon = parent.findViewById<ImageView>(R.id.iv_audition)
            val loading = parent.findViewById<LottieAnimationView>(R.id.loading)
            icon?.setImageResource(R.drawable.host_icon_bukuisan)
            loading?.playAnimation()
        }
    }

    private fun showPausedIcon(pView: View?) {
        if (pView?.parent is ViewGroup) {
            val parent = pView.parent as ViewGroup
            val icon = parent.findViewById<ImageView>(R.id.iv_audition)
            val loading = parent.findViewById<LottieAnimationView>(R.id.loading)
            icon?.setImageResource(R.drawable.host_icon_bukuisanzhong)
            loading?.pauseAnimation()
        }
    }

    private fun updateCountdown(expiredDate: Long) {
        // Splits the time left into days and hours, or hours and minutes once under a day. For
        // example, 1 day 5 h 30 m shows 1 and 5 in days and hours, while 3 h 20 m shows 3 and 20
        // in hours and minutes. It is only called while the expiry is in the future.
        val time = expiredDate - System.currentTimeMillis()
        val day = time / 24 / 60 / 60 / 1000
        if (day > 0) {
            val hour = (time - 24 * day * 60 * 60 * 1000) / 60 / 60 / 1000
            binding?.layoutTryout?.tvFirstValue?.text = day.toString()
            binding?.layoutTryout?.tvSecondValue?.text = hour.toString()
            binding?.layoutTryout?.tvFirstUnit?.text = "天"
            binding?.layoutTryout?.tvSecondUnit?.text = "时"
        } else {
            val hour = time / 60 / 60 / 1000
            val minute = (time - 60 * hour * 60 * 1000) / 60 / 1000
            binding?.layoutTryout?.tvFirstValue?.text = hour.toString()
            binding?.layoutTryout?.tvSecondValue?.text = minute.toString()
            binding?.layoutTryout?.tvFirstUnit?.text = "时"
            binding?.layoutTryout?.tvSecondUnit?.text = "分"
        }
    }

    /**
     * Shows the tryout title and description when a tryout equity exists. The countdown and buy
     * panel are added only if the expiry date is still ahead. The panel opens the VIP page and
     * tracks the package id, using an empty id when none is given.
     */
    private fun updateTryoutEquity(patchInfo: WelreVikPatchInfo) {
        if (patchInfo.hasTryoutEquity()) {
            binding?.tvTryoutTitle?.visibility = View.VISIBLE
            binding?.tvTryoutDesc?.visibility = View.VISIBLE
            binding?.tvTryoutDesc?.visibility = View.VISIBLE
            if (patchInfo.equityExpiredDate > System.currentTimeMillis()) {
                binding?.layoutTryout?.root?.visibility = View.VISIBLE
                binding?.layoutTryout?.tvBuy?.text = patchInfo.vipStatusMode?.buttonCopywriter
                binding?.layoutTryout?.root?.setOnClickListener {
                    openVipPage()
                    SleepModeTracker.trackSleepingPageStart(
                        trackId, albumId, patchInfo.vipStatusMode?.packageId ?: ""
                    )
                }
                updateCountdown(patchInfo.equityExpiredDate)
            }
            SleepModeTracker.trackSleepingExpose(trackId, albumId)
        } else {
            binding?.tvTryoutTitle?.visibility = View.GONE
            binding?.tvTryoutDesc?.visibility = View.GONE
        }
    }

    private fun updateVipUi() {
        if (isXxmVip) {
            binding?.layoutUnlock?.btnUnlock?.visibility = View.GONE
            binding?.tvVipTag?.visibility = View.VISIBLE
        } else {
            binding?.layoutUnlock?.btnUnlock?.visibility = View.VISIBLE
            binding?.layoutUnlock?.btnUnlock?.text = "解锁"
            binding?.tvVipTag?.visibility = View.GONE
        }
    }

    private fun openVipPage() {
        // Uses the view model's unlock link when it has one, and otherwise the H5 URL for the
        // sleep VIP key. The dialog is dismissed before navigating.
        val link = viewModel.vipUnlockLink ?: UrlProvider().getH5Url("sleepModeVip")
        dismiss()
        Navigator.openUrl(link)
    }

    companion object {
        private const val TAG = "WelreVikSettingDialogFragment"
        private const val ARG_CUR_TRACK_TITLE = "arg_cur_track_title"
        private const val ARG_CUR_TRACK_COVER_URL = "arg_cur_track_cover_url"
        private const val ARG_CUR_TRACK_ALBUM_ID = "arg_cur_track_album_id"
        private const val ARG_CUR_TRACK_TRACK_ID = "arg_cur_track_track_id"
        private const val ARG_CUR_TRACK_CATEGORY_ID = "arg_cur_track_category_id"

        /**
         * Puts the current track's title, cover, album, track and category into the arguments that
         * onCreate reads, then shows the dialog under the TAG.
         */
        fun show(
            manager: FragmentManager,
            trackTitle: String,
            coverUrl: String,
            albumId: Long,
            trackId: Long,
            categoryId: Int
        ) {
            val fragment = newInstance()
            val bundle = Bundle()
            bundle.putString(ARG_CUR_TRACK_TITLE, trackTitle)
            bundle.putString(ARG_CUR_TRACK_COVER_URL, coverUrl)
            bundle.putLong(ARG_CUR_TRACK_ALBUM_ID, albumId)
            bundle.putLong(ARG_CUR_TRACK_TRACK_ID, trackId)
            bundle.putInt(ARG_CUR_TRACK_CATEGORY_ID, categoryId)
            fragment.arguments = bundle
            fragment.show(manager, TAG)
        }

        // Always true: the lists use the current item styling.
        fun isNewStyle(): Boolean {
            return true
        }

        fun newInstance(): WelreVikSettingDialogFragment {
            return WelreVikSettingDialogFragment()
        }
    }
}
