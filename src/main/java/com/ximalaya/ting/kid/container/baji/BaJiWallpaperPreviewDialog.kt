/*
 * Shows a bottom dialog that previews a wallpaper for a Bluetooth badge device and sends it there.
 * With a positive id, it loads the wallpaper detail and then its album through FlowApi flows, and
 * binds each into the shared view binding. A video resource also plays muted in a loop. With an id
 * of zero or less, the user instead picks a local photo, crops it and has it copied into the cache
 * directory. The set button runs a chain of checks, uploads a local photo if there is one, sends
 * the URL through the BLE SDK while a progress collector updates the button, and then reports the
 * use.
 */
package com.ximalaya.ting.kid.container.baji

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.prisaro.ble.core.PrisaroBleError
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.upload.UploadDispatcher
import com.ximalaya.ting.android.upload.model.IToUploadObject
import com.ximalaya.ting.android.upload.model.ToUploadObject
import com.ximalaya.ting.android.upload.model.UploadItem
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.BaJiAlbumDetail
import com.ximalaya.ting.kid.domain.model.album.BaJiDetail
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.doOnError
import app.util4.doOnNext
import app.media.pick.ImageCropper
import app.binding.VideoCardBinding
import app.navigation.Navigator
import app.navigation.SchemeRouter
import ralbemex.BadgeTracker
import app.core.ImageUrlResizer
import app.upload.listener.UploadListener
import app.util3.MultiImageSelectUtil
import app.util3.ToastHelper
import app.util3.VideoProxyHelper
import app.util3.ViewUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Gets its id through the arguments set by newInstance. Several bind methods return early when
 * binding is null, because network results and the player thread can arrive after onDestroyView
 * has cleared it.
 */
class BaJiWallpaperPreviewDialog : CommonDialogFragment() {
    private var binding: VideoCardBinding? = null
    /**
     * Zero or less means local-photo mode and a positive value means a server wallpaper. It picks
     * the layout in updateBackgroundState, the button text and the branch that setWallpaper takes.
     */
    private var baJiId: Long = 0L
    /**
     * Last loaded wallpaper detail. It is null until the request returns or after it fails;
     * setWallpaper then loads it again.
     */
    private var detail: BaJiDetail? = null
    private var albumDetail: BaJiAlbumDetail? = null
    /**
     * Cache copy of the cropped photo. Once it is set, the pick area no longer reopens the gallery
     * and setWallpaper uploads this file.
     */
    private var croppedFile: File? = null
    private var player: ExoPlayer? = null
    private var picker: ImageCropper? = null
    /**
     * Jobs started from the view's lifecycle scope, cancelled together by clearJobs when the view
     * is destroyed.
     */
    private val jobs: MutableList<Job> = ArrayList()

    companion object {
        fun newInstance(baJiId: Long): BaJiWallpaperPreviewDialog {
            return BaJiWallpaperPreviewDialog().apply {
                arguments = Bundle().apply {
                    putLong("arg_ba_ji_id", baJiId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomDialog)
        // A missing argument falls back to 0, which puts the dialog into local-photo mode.
        baJiId = arguments?.getLong("arg_ba_ji_id") ?: 0L
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VideoCardBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * picker and binding are cleared before the player is released and the jobs are cancelled, so
     * later callbacks that check binding stop early.
     */
    override fun onDestroyView() {
        picker = null
        binding = null
        player?.release()
        player = null
        clearJobs()
        super.onDestroyView()
    }

    override val isCanceledOnTouchOutside: Boolean
        get() {
        return false
    }

    override fun doInsetsEnabled(): Boolean {
        return false
    }

    override val gravity: Int
        get() {
        return Gravity.BOTTOM
    }

    override val windowLayoutParams: ViewGroup.LayoutParams
        get() {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back press cannot dismiss the dialog, and taps outside do not either, so only the close
        // icon and the navigation actions below close it.
        isCancelable = false
        ViewUtils.setCornerRadius(requireBinding().albumInfoLayout, BaseUtil.dp2px(TingApplication.getInstance(), 16f))
        ViewUtils.setCornerRadius(requireBinding().albumRankTv, BaseUtil.dp2px(TingApplication.getInstance(), 4f))
        ViewUtils.setCornerRadius(requireBinding().albumToListenTv, BaseUtil.dp2px(TingApplication.getInstance(), 14f))
        ViewUtils.setCornerRadius(requireBinding().ivWallpaper, BaseUtil.dp2px(TingApplication.getInstance(), 360f))
        ViewUtils.setCornerRadius(requireBinding().videoSurface, BaseUtil.dp2px(TingApplication.getInstance(), 360f))
        ViewUtils.setCornerRadius(requireBinding().btnSetWallpaperBg, BaseUtil.dp2px(TingApplication.getInstance(), 35f))
        ViewUtils.setCornerRadius(requireBinding().btnSetWallpaper, BaseUtil.dp2px(TingApplication.getInstance(), 35f))
        ViewUtils.setCornerRadius(requireBinding().tvPickHint, BaseUtil.dp2px(TingApplication.getInstance(), 100f))
        // The layout for the mode is set before any detail arrives; bindWallpaperDetail fills the
        // server fields later.
        updateBackgroundState()
        // The crop launcher is created during view creation and added as a lifecycle observer;
        // openLocalPicker returns silently if it is missing.
        registerPicker()
        requireBinding().ivClose.setOnClickListener {
            dismissAllowingStateLoss()
            BadgeTracker.trackWallpaperClick(albumDetail, detail, baJiId, "退出弹窗")
        }
        requireBinding().btnSetWallpaper.setOnClickListener { setWallpaper() }
        requireBinding().pickPhotoLayout.setOnClickListener {
            // Acts only in local-photo mode and before a photo is cropped; after that the pick
            // area does nothing and the button sends the photo.
            if (croppedFile == null && baJiId <= 0) {
                openLocalPicker()
                BadgeTracker.trackWallpaperClick(albumDetail, detail, baJiId, "添加本地照片")
            }
        }
        requireBinding().tvManageMemory.setOnClickListener {
            dismiss()
            Navigator.openBaJiStorageManager(activity as? KidActivity)
            BadgeTracker.trackWallpaperClick(albumDetail, detail, baJiId, "管理内存")
        }
        loadBaJiDetail()
    }

    /**
     * A non-positive id skips the network and binds nulls, which hides the album section and
     * enables the button with the plain set text.
     */
    private fun loadBaJiDetail() {
        if (baJiId <= 0L) {
            bindWallpaperDetail(null)
            bindAlbumDetail(null)
            return
        }
        // The album request is chained on the detail's albumId, and a missing albumId becomes 0,
        // which loadAlbumDetail treats as no album. On error both sections are bound to null, so
        // the button is still enabled. The flow runs in a new MainScope not tied to the view,
        // which is why the bind methods check binding.
        FlowApi.getBaJiDetail(baJiId)
            .doOnNext { response ->
                loadAlbumDetail(response.data?.albumId ?: 0L)
                bindWallpaperDetail(response.data)
            }
            .doOnError {
                bindAlbumDetail(null)
                bindWallpaperDetail(null)
            }
            .launchIn(MainScope())
            .start()
    }

    /**
     * Binds the album section, or hides it when there is no valid id or the request fails.
     */
    private fun loadAlbumDetail(albumId: Long) {
        if (albumId <= 0L) {
            bindAlbumDetail(null)
            return
        }
        FlowApi.getBaJiAlbumDetail(albumId)
            .doOnNext { response -> bindAlbumDetail(response.data) }
            .doOnError { bindAlbumDetail(null) }
            .launchIn(MainScope())
            .start()
    }

    /**
     * Stores the detail and enables the button even when the detail is null, then fills the name,
     * use count and VIP mark. A video with a non-blank URL gets a muted, looping ExoPlayer, and
     * the static cover stays visible until playback starts.
     */
    @SuppressLint("SetTextI18n")
    fun bindWallpaperDetail(detailValue: BaJiDetail?) {
        binding ?: return
        detail = detailValue
        enableSetButton()
        // With a null detail nothing more is shown, but the button was already enabled above, so
        // the user can try again.
        val currentDetail = detail ?: return

        ImageUtil.loadRequestDefaults(
            requireBinding().ivWallpaper,
            ImageUrlResizer.resize(currentDetail.coverUrl),
            null, null, null, null, null, false, null,
            2131233021
        )
        binding?.tvWallpaperName?.text = currentDetail.name
        binding?.tvUseCount?.text = currentDetail.useCount.toString()
        if (currentDetail.isVip) {
            binding?.ivVip?.visibility = View.VISIBLE
        } else {
            binding?.ivVip?.visibility = View.GONE
        }

        val resourceUrl = currentDetail.resourceUrl
        if (currentDetail.isVideo && !resourceUrl.isNullOrBlank()) {
            binding?.videoSurface?.visibility = View.VISIBLE
            player = ExoPlayer.Builder(TingApplication.getInstance()).build().apply {
                // Disabling the audio track type makes the video play silently.
                trackSelectionParameters = TrackSelectionParameters.Builder(TingApplication.getAppContext())
                    .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true)
                    .build()
                repeatMode = Player.REPEAT_MODE_ALL
            }
            // The proxy address is resolved off the main thread, then the player is started on it
            Thread {
                val proxyUrl = VideoProxyHelper.proxyVideoUrl(resourceUrl)
                // The player is touched only on the main looper, the thread it was built on,
                // because ExoPlayer must be used from its application thread.
                Handler(Looper.getMainLooper()).post {
                    player?.setMediaItem(MediaItem.fromUri(proxyUrl))
                    player?.addListener(object : Player.Listener {
                        override fun onIsPlayingChanged(isPlaying: Boolean) {
                            // The cover is hidden only once frames actually play, so slow
                            // buffering still shows the image.
                            if (isPlaying) {
                                requireBinding().ivWallpaper.visibility = View.GONE
                            }
                        }
                    })
                    player?.prepare()
                    player?.playWhenReady = true
                    player?.setVideoTextureView(requireBinding().videoSurface)
                }
            }.start()
        } else {
            binding?.videoSurface?.visibility = View.GONE
        }
    }

    /**
     * Sends the tracking event on every call, even with null, then shows the cover, rank, title
     * and intro, or hides the whole album section.
     */
    fun bindAlbumDetail(albumDetailValue: BaJiAlbumDetail?) {
        binding ?: return
        albumDetail = albumDetailValue
        BadgeTracker.trackWallpaperSlip(albumDetailValue, detail, baJiId)
        val currentAlbum = albumDetailValue
        if (currentAlbum == null) {
            binding?.albumLayout?.visibility = View.GONE
            return
        }

        binding?.albumLayout?.visibility = View.VISIBLE
        binding?.albumCoverLayout?.setAlbumInfo(
            AlbumTagInfo(
                currentAlbum.coverPath,
                null,
                null,
                currentAlbum.trackPlay,
                currentAlbum.labelType
            )
        )
        currentAlbum.albumRankInfoVO?.let {
            binding?.albumRankTv?.visibility = View.VISIBLE
            // For ranking 3 and rank name "Top", the text becomes "NO.3 Top".
            binding?.albumRankTv?.text = String.format("NO.%s %s", it.ranking, it.rankName)
        } ?: run {
            binding?.albumRankTv?.visibility = View.GONE
        }
        binding?.albumTitleTv?.text = currentAlbum.title
        binding?.albumIntroTv?.text = currentAlbum.shortIntro
        // Opens the album from the host activity's top fragment, then closes the dialog.
        binding?.albumInfoLayout?.setOnClickListener {
            Navigator.openAlbumDetail((activity as? KidActivity)?.getTopFragment(), currentAlbum.albumId)
            BadgeTracker.trackWallpaperClick(albumDetail, detail, baJiId, "去收听")
            dismiss()
        }
    }

    /**
     * Restores the idle button text and colour and makes it pressable again; it is also used after
     * a failed transfer.
     */
    private fun enableSetButton() {
        binding ?: return
        updateSetButton()
        binding?.btnSetWallpaper?.isEnabled = true
        binding?.btnSetWallpaper?.isClickable = true
    }

    /**
     * Local mode shows the pick hint over a placeholder with a fixed prompt. Server mode shows the
     * info block, and bindWallpaperDetail later sets ivVip to match the detail.
     */
    private fun updateBackgroundState() {
        if (baJiId <= 0L) {
            requireBinding().pickHintLayout.visibility = View.VISIBLE
            requireBinding().wallpaperInfoLayout.visibility = View.GONE
            requireBinding().ivVip.visibility = View.GONE
            requireBinding().ivWallpaper.setImageResource(R.drawable.ic_ba_ji_wallpaper_preview_bg)
            requireBinding().tvWallpaperName.text = "使用自己的照片，设置为电子吧唧"
            updateSetButton()
        } else {
            requireBinding().pickHintLayout.visibility = View.GONE
            requireBinding().wallpaperInfoLayout.visibility = View.VISIBLE
            requireBinding().ivVip.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateSetButton() {
        binding ?: return
        binding?.btnSetWallpaper?.setBackgroundColor(ResourceUtils.getColor(R.color.host_color_3e6de2))
        // With a server wallpaper whose canSet is not true, including a detail not yet loaded, the
        // unlock text shows. Local mode always gets the set text.
        if (baJiId > 0 && detail?.canSet != true) {
            binding?.btnSetWallpaper?.text = "开通VIP 解锁壁纸"
        } else {
            binding?.btnSetWallpaper?.text = "设置为吧唧壁纸"
        }
    }

    /**
     * Checks run in order, and each early return leaves the button as it was. With no photo in
     * local mode, the picker opens. A missing detail is loaded again. If canSet is false, the
     * purchase page opens and the dialog closes. An unbound device opens the binding page. Only
     * after all of these does the coroutine run.
     */
    @SuppressLint("SetTextI18n")
    private fun setWallpaper() {
        val localFile = croppedFile
        if (baJiId <= 0 && localFile == null) {
            openLocalPicker()
            return
        }
        val currentDetail = detail
        if (baJiId > 0 && currentDetail == null) {
            // The detail is needed for the VIP check and the resource address, so it is loaded
            // again before anything is sent.
            loadBaJiDetail()
            return
        }
        // currentDetail is null here only in local mode, so local photos skip the permission
        // check.
        if (currentDetail != null && !currentDetail.canSet) {
            SchemeRouter.openScheme(activity as? KidActivity, "itingkid://wireless/pay_vip?orderSource=badgepreview&request_login=1&vipType=1")
            BadgeTracker.trackWallpaperClick(albumDetail, detail, baJiId, "开通VIP解锁壁纸")
            dismiss()
            return
        }

        if (!BaJiUtil.isDeviceBound()) {
            SchemeRouter.openPage(activity, "/baji_device_bind")
            return
        }
        BadgeTracker.trackWallpaperClick(albumDetail, detail, baJiId, "设置为吧唧壁纸")
        // Disabled to block repeat taps while the device is queried; each early exit below enables
        // it again.
        requireBinding().btnSetWallpaper.isEnabled = false
        jobs += viewLifecycleOwner.lifecycleScope.launch {
            var progressJob: Job? = null
            // Starts true and turns false only after transferMedia returns, so any exception,
            // upload failures included, leads to the failure branch.
            var setWallpaperFailed = true
            try {
                val device = BaJiUtil.getDeviceInfo()
                if (device == null) {
                    requireBinding().btnSetWallpaper.isEnabled = true
                    ToastHelper.showToast("无法连接电子吧唧")
                    return@launch
                }
                // A device reporting 50 or less free space is refused before any upload starts.
                if (device.freespace <= 50) {
                    requireBinding().btnSetWallpaper.isEnabled = true
                    ToastHelper.showToast("吧唧内存不足，请先删除吧唧本地壁纸")
                    return@launch
                }
                // The close icon is hidden during the transfer and shown again after the try
                // block.
                requireBinding().ivClose.visibility = View.GONE

                // Runs beside the upload and transfer and updates the button text and progress
                // bar; it is cancelled after the try block.
                progressJob = viewLifecycleOwner.lifecycleScope.launch {
                    BaJiUtil.getBleSdk().transferProgress.collect { progress ->
                        val currentBinding = binding ?: return@collect
                        // A finished value arriving before any progress is shown is ignored
                        if (currentBinding.btnSetWallpaperBg.progress == 0 && progress >= 100) return@collect
                        currentBinding.btnSetWallpaper.text = getProgressText(progress)
                        currentBinding.btnSetWallpaperBg.progress = progress
                    }
                }

                // Also added to jobs, so onDestroyView cancels it if the view goes away
                // mid-transfer.
                jobs.add(progressJob)
                BadgeTracker.trackWallpaperClick(albumDetail, detail, baJiId, "设置中")
                // A cropped local photo is uploaded first and its returned URL is sent. Otherwise
                // the server resource URL of the detail checked above is sent.
                val resourceUrl = localFile?.let { uploadImage(it.absolutePath) } ?: (detail?.resourceUrl ?: "")
                val sdk = BaJiUtil.getBleSdk()
                // Clearing the button background lets the progress bar behind it show through the
                // text.
                binding?.btnSetWallpaper?.setBackgroundResource(com.dortevio.ta_yxp_ac_sdk.R.color.transparent)
                binding?.btnSetWallpaper?.text = getProgressText(0)
                binding?.btnSetWallpaperBg?.progress = 0
                binding?.btnSetWallpaperBg?.visibility = View.VISIBLE
                // Suspends until the transfer finishes or throws; the catch block below maps
                // PrepareTransferFailed messages to toasts.
                sdk.transferMedia(resourceUrl)
                setWallpaperFailed = false
                ToastHelper.showToast("已下发壁纸")
                requireBinding().btnSetWallpaper.isEnabled = false
                reportServer()
            } catch (e: Exception) {
                LogUtil.logDebug("BaJiUtil", "setWallpaper: $e")
                val message = e.message
                if (e is PrisaroBleError.PrepareTransferFailed) {
                    when {
                        message?.contains("duplicated") == true -> ToastHelper.showToast("吧唧中已有这个壁纸！")
                        message?.contains("no_space") == true -> ToastHelper.showToast("吧唧内存不足，请先删除吧唧本地壁纸")
                        else -> ToastHelper.showToast(message)
                    }
                }
            }
            progressJob?.cancel()
            // The view may be gone when the transfer ends, so the reset and the success state run
            // only while binding exists. On success the shown use count goes up by one locally,
            // for example 12 becomes 13, with no reload. On failure the idle button comes back.
            if (binding != null) {
                binding?.ivClose?.visibility = View.VISIBLE
                binding?.btnSetWallpaperBg?.progress = 0
                binding?.btnSetWallpaperBg?.visibility = View.GONE
                if (!setWallpaperFailed) {
                    BaJiUtil.setWallpaperUpdated(true)
                    showSetSuccessState()
                    BadgeTracker.trackWallpaperClick(albumDetail, detail, baJiId, "设置成功")
                    detail?.also { binding?.tvUseCount?.text = (it.useCount + 1).toString() }
                } else {
                    enableSetButton()
                }
            }
        }
    }

    /**
     * For progress 45, this gives the fixed prompt followed by "45%".
     */
    private fun getProgressText(progress: Int): String {
        return "壁纸设置中，请不要关闭APP…" + progress + "%"
    }

    /**
     * Final state: accent colour, with the button disabled and not clickable.
     */
    private fun showSetSuccessState() {
        binding ?: return
        binding?.btnSetWallpaper?.setBackgroundColor(ResourceUtils.getColor(R.color.common_color_FF6F60))
        binding?.btnSetWallpaper?.text = "设置成功"
        binding?.btnSetWallpaper?.isEnabled = false
        binding?.btnSetWallpaper?.isClickable = false
    }

    /**
     * Only server wallpapers are reported, and both results and errors are ignored.
     */
    fun reportServer() {
        if (baJiId <= 0) return
        FlowApi.reportWallpaperSet(baJiId)
            .doOnNext { }
            .doOnError { }
            .launchIn(MainScope())
            .start()
    }

    /**
     * A null crop result is ignored; a URI is passed to handleCroppedUri.
     */
    private fun registerPicker() {
        val launcher = ImageCropper(requireActivity().activityResultRegistry, context) {
            it?.let { uri -> handleCroppedUri(uri) }
        }
        lifecycle.addObserver(launcher)
        picker = launcher
    }

    /**
     * Opens a single-image gallery. The first non-blank path is turned into a URI and passed to
     * the crop launcher, and the crop page view is tracked.
     */
    private fun openLocalPicker() {
        if (!isAdded) return
        val hostActivity = activity ?: return
        val launcher = picker ?: return
        MultiImageSelectUtil.openGallery2(
            hostActivity,
            1
        ) { selectedPaths ->
            if (selectedPaths == null) return@openGallery2
            val localPath = selectedPaths.firstOrNull()?.takeIf { !it.isBlank() } ?: return@openGallery2
            val croppedUri = toUriOrFile(localPath) ?: return@openGallery2
            launcher.launchCrop(croppedUri, 360, 360, 1f, 1f, true)
            BadgeTracker.trackWallpaperCropPage()
        }
    }

    /**
     * Copies on the IO dispatcher, because the crop URI may point to a content provider.
     * croppedFile is set before the added check, so a copy that finishes after the view is gone is
     * still kept.
     */
    private fun handleCroppedUri(croppedUri: Uri) {
        jobs += viewLifecycleOwner.lifecycleScope.launch {
            try {
                val file = withContext(Dispatchers.IO) { copyUriToCacheFile(croppedUri) }
                croppedFile = file
                if (!isAdded || binding == null) return@launch
                binding?.pickHintLayout?.visibility = View.GONE
                ImageUtil.loadRequestDefaults(
                    requireBinding().ivWallpaper,
                    null,
                    croppedUri,
                    null, null, null, null, false, null,
                    2131233021
                )
                binding?.tvWallpaperName?.text = "本地上传"
            } catch (e: Exception) {
                // Rethrown so that cancelling the job on view destruction does not show the
                // unreadable-image toast.
                if (e is CancellationException) throw e
                LogUtil.logDebug("BaJiUtil", "handleCroppedUri: $e")
                ToastHelper.showToast("无法读取图片")
            }
        }
    }

    /**
     * Turns the callback-based upload dispatcher into a suspend call. Each callback first compares
     * identity with this upload object and ignores any other upload. The listener is removed on
     * success, on error, on cancellation and when starting throws, and isActive checks keep the
     * continuation from resuming twice.
     */
    private suspend fun uploadImage(filePath: String): String = suspendCancellableCoroutine { continuation ->
        val dispatcher = UploadDispatcher.getInstance(TingApplication.getInstance())
        val toUploadObject = ToUploadObject()
        val callback = object : UploadListener {
            override fun onUploadSuccess(uploadObject: IToUploadObject?) {
                if (uploadObject !== toUploadObject) return
                dispatcher.removeUploadListener(this)
                val fileUrl = uploadObject?.uploadItems?.firstOrNull()?.fileUrl
                // A success without a usable URL is turned into a failure, so setWallpaper never
                // sends a blank upload URL.
                if (fileUrl.isNullOrBlank()) {
                    if (continuation.isActive) {
                        continuation.resumeWithException(IllegalStateException("图片上传未返回有效地址"))
                    }
                } else if (continuation.isActive) {
                    continuation.resume(fileUrl)
                }
            }

            override fun onUploadError(uploadObject: IToUploadObject?, code: Int, message: String?) {
                if (uploadObject !== toUploadObject) return
                dispatcher.removeUploadListener(this)
                if (continuation.isActive) {
                    continuation.resumeWithException(IllegalStateException(message ?: "图片上传失败($code)"))
                }
            }

            override fun onUploadProgress(uploadObject: IToUploadObject?, progress: Int) {}
        }
        // Cancelling the coroutine, for example when the view's jobs are cleared, removes the
        // listener.
        continuation.invokeOnCancellation { dispatcher.removeUploadListener(callback) }
        dispatcher.addUploadListener(callback)
        try {
            toUploadObject.apply {
                addUploadItem(
                    UploadItem(
                        filePath,
                        "ETLDYPFreeImage",
                        "headUrl",
                        "ETLDYP",
                        "VGJpb1NRcXVLWEo5"
                    )
                )
            }
            dispatcher.upload(toUploadObject)
        } catch (error: Throwable) {
            dispatcher.removeUploadListener(callback)
            if (continuation.isActive) {
                continuation.resumeWithException(error)
            }
        }
    }

    private fun clearJobs() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    /**
     * Throws if called after onDestroyView; the methods that return early read binding directly
     * instead.
     */
    private fun requireBinding(): VideoCardBinding = binding!!

    /**
     * A timestamped name gives each crop its own cache file. A null input stream raises an error,
     * which handleCroppedUri turns into the unreadable-image toast.
     */
    private fun copyUriToCacheFile(uri: Uri): File {
        val output = File(
            requireContext().cacheDir,
            "baji_wallpaper_cropped_${System.currentTimeMillis()}.jpg"
        )
        requireContext().contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(output).use { outputStream ->
                input.copyTo(outputStream)
            }
        } ?: error("无法读取图片")
        return output
    }

    /**
     * Content and file URIs are parsed as they are. A plain path must exist. On Android 7.0 and
     * later it is wrapped through the FileProvider, falling back to a file URI if that throws, for
     * example for a path outside the provider's configured roots.
     */
    private fun toUriOrFile(path: String): Uri? {
        return when {
            path.startsWith("content://") || path.startsWith("file://") -> Uri.parse(path)
            else -> {
                val file = File(path)
                if (!file.exists()) return null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    runCatching {
                        FileProvider.getUriForFile(requireContext(), "com.ximalaya.ting.kid.fileprovider", file)
                    }.getOrNull() ?: Uri.fromFile(file)
                } else {
                    Uri.fromFile(file)
                }
            }
        }
    }
}
