/*
 * Shows a radio header card that binds an IpRadioInfo, cycles through its media titles, spins a
 * cover image and offers play/pause and a "more" link. Once the view is attached it waits for a
 * PlayerHandle from PlayerHelper and listens to it, and each player change goes through
 * updatePlayState or updateFromMedia. Those compare the playing media against the bound info:
 * album radios match on the first media's albumId, other radios on radioId. Most calls need
 * bindInfo to have run first, because mIpRadioInfo is lateinit and is guarded by isInitialized
 * checks. currentIndex picks which media the action button launches, and detaching releases both
 * the handle and the fetch task.
 */
package com.ximalaya.ting.kid.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.IpRadioInfo
import com.ximalaya.ting.kid.domain.model.track.TrackIndex
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.playerservice.model.Snapshot
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerIpRadioMedia
import util2.DisplayUtils
import listener.PlayerStateListener
import app.binding.PlayerHeaderBinding
import app.preload2.PlaybackControls
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.player5.PlayerLauncher
import app.util4.BitmapHelper
import app.util4.ImageUtil
import app.core.ImageUrlResizer
import app.util3.NumberUtils
import app.playback2.AlbumRadioProgressStore
import app.playback2.IpRadioProgressStore
import app.content.task.IpRadioTask
import app.image.ImageLoadListener

/**
 * Sizing comes from AspectRatioFrameLayout; the ratio and resize mode are set once in init and are
 * not changed afterwards.
 */
class IpRadioView(context: Context, attrs: AttributeSet?)
    : AspectRatioFrameLayout(context, attrs) {

    companion object

    /**
     * Lazy, so the task is created on the first fetch or, failing that, when onDetachedFromWindow
     * calls release on it.
     */
    private val mGetIpRadioInfo by lazy { IpRadioTask() }
    private var binding: PlayerHeaderBinding

    private lateinit var mIpRadioInfo: IpRadioInfo
    /**
     * Holds the first positive measured height; once it is nonzero, onMeasure stops re-running the
     * layout adjustments.
     */
    private var baseHeight = 0

    private lateinit var mPlayerHandle: PlayerHandle
    /**
     * Index into mIpRadioInfo.medias, set by title switches and by selectMediaIndexByTitle;
     * bindInfo does not reset it.
     */
    private var currentIndex = 0

    var onActionButtonClickListener: OnClickListener? = null
    var onMoreClickListener: OnClickListener? = null

    /**
     * Written only by setState: values 0 and 1 select the toggle image and 2 deselects it.
     */
    private var state = 0

    /**********************************
     *                                 *
     *    player handle state listener             *
     *                                 *
     **********************************/

    private val playerStateListener = object : PlayerStateListener() {
        override fun onPlayerStateChanged(state: PlayerState?) {
            refreshPlayState()
        }

        override fun onMediaChanged(media: Media<*>?) {
            this@IpRadioView.onMediaChanged(media)
        }

    }

    /**
     * Keeps currentIndex and the cover in step with the title the switch view is showing.
     */
    private val titleSwitchListener = IpRadioTitleSwitchView.OnTitleSwitchListener { index -> onTitleSwitched(index) }

    private val mainClickListener = OnClickListener { view -> onActionClick(view) }

    init {
        setAspectRatio(1.8846154f)
        setResizeMode(1)
        binding = PlayerHeaderBinding.inflate(LayoutInflater.from(context), this)
        binding.switchView.setOnTitleSwitchListener(titleSwitchListener)
        setState(0)
        binding.imageFirst.setOnClickListener { view -> onToggleClick(view) }
        binding.layoutRelative.setOnClickListener(mainClickListener)
        binding.dividerBottom.setOnClickListener { view -> onMoreButtonClick(view) }
    }

    /**
     * A selected toggle means the idle or paused look, so a tap starts playback through the main
     * action; otherwise it pauses, but only once a handle has been received.
     */
    private fun onToggleClick(view: View?) {
        if (binding.imageFirst.isSelected) {
            mainClickListener.onClick(view)
        } else {
            if (this::mPlayerHandle.isInitialized) {
                mPlayerHandle.pause()
            }
        }
    }

    /**
     * Does nothing until info is bound; the external listener is told before the info's action URL
     * is opened.
     */
    private fun onMoreButtonClick(view: View?) {
        if (!this::mIpRadioInfo.isInitialized) {
            return
        }
        onMoreClickListener?.onClick(view)
        val activity = TingApplication.getInstance().getCurrentActivity() as KidActivity
        SchemeRouter.openUrl(activity, mIpRadioInfo.action)
    }

    /**
     * Binds with shouldSync false, so applying fetched info cannot trigger another fetch.
     */
    private fun onInfoLoaded(result: IpRadioInfo?) {
        bindInfo(result!!, false)
    }


    /**
     * A null or empty path leaves the current cover as it is; otherwise a resized thumbnail loads
     * asynchronously and is converted to a bitmap for the rotating image.
     */
    private fun setCover(coverPath: String?) {
        if (!TextUtils.isEmpty(coverPath)) {
            ImageUtil.loadImageWithContext(context, object : ImageLoadListener {
                override fun onSuccess(result: Drawable) {
                    super.onSuccess(result)
                    binding.rotateImage.setCoverImage(BitmapHelper.toBitmap(result))
                }
            }, ImageUrlResizer.resizeThumb(coverPath))
        }
    }

    private fun setState(k: Int) {
        state = k
        when (k) {
            0 -> binding.imageFirst.isSelected = true
            1 -> binding.imageFirst.isSelected = true
            2 -> binding.imageFirst.isSelected = false
        }
    }

    private fun onTitleSwitched(index: Int) {
        currentIndex = index
        setCover(mIpRadioInfo.medias[index].cover)
    }

    /**
     * If the view was detached before the player became ready, the handle is released at once
     * instead of being kept.
     */
    private fun onPlayerHandleReady(handle: PlayerHandle?) {
        if (!isAttachedToWindow) {
            handle?.release()
            return
        }
        this.mPlayerHandle = handle!!
        mPlayerHandle.addPlayerStateListener(playerStateListener)
        refresh()
    }

    /**
     * For album radios, a track with source 0 from the same album that is already playing opens
     * the mini player instead of restarting. Example: if the selected media has recordId 42 and
     * the saved track is 42, playback resumes at the saved position; if the saved track is 17,
     * record 42 opens without a position.
     */
    private fun onActionClick(v: View?) {
        if (!this::mIpRadioInfo.isInitialized) {
            return
        }
        if (mIpRadioInfo.medias.isEmpty()) {
            return
        }
        onActionButtonClickListener?.onClick(v)
        if (mIpRadioInfo.isAlbumRadio) {
            val current = TingApplication.getInstance().getPlayingInfo().getTrack()
            if (current?.takeIf { it.source == 0 && it.albumId == mIpRadioInfo.medias[0].albumId } != null) {
                Navigator.openMiniPlayer(TingApplication.getInstance().getCurrentActivity())
                return
            }
            val mediaInfo = mIpRadioInfo.medias[currentIndex]
            val savedTrackId = AlbumRadioProgressStore.getInstance().getSavedTrackId(mIpRadioInfo.medias[0].albumId)
            if (savedTrackId > 0) {
                if (savedTrackId == mediaInfo.recordId) {
                    Navigator.openTrackIndexPlayerActivity(
                        TingApplication.getInstance().getCurrentActivity(),
                        TrackIndex(
                            savedTrackId,
                            mIpRadioInfo.medias[0].albumId,
                            savedTrackId,
                            AlbumRadioProgressStore.getInstance().getSavedPosition(mIpRadioInfo.medias[0].albumId)
                        )
                    )
                    return
                }
            }
            Navigator.openTrackIndexPlayerActivity(
                TingApplication.getInstance().getCurrentActivity(),
                TrackIndex(
                    mediaInfo.recordId,
                    mediaInfo.albumId,
                    mediaInfo.recordId
                )
            )
        } else {
            // Non-album radios build a media id from radioId and the selected recordId and hand it
            // to PlayerLauncher.
            val source = currentIndex.let {
                val mediaInfo = mIpRadioInfo.medias[it]
                val mediaId = PlayerIpRadioMedia.Id(mIpRadioInfo.radioId, mediaInfo.recordId)
                PlayerLauncher.toIpRadioRequest(PlayerIpRadioMedia(mediaId, null), false)
            }
            PlayerLauncher.play(source)
        }
    }

    // placed button with margins
    fun adjustActionButtonMargin() {
        val params = binding.layoutRelative.layoutParams as FrameLayout.LayoutParams
        val minHeight = DisplayUtils.dp2px(context, 20f)
        val maxHeight = DisplayUtils.dp2px(context, 70f)
        val buttonHeight = binding.layoutRelative.measuredHeight
        // Example: measuredHeight 500 px, minHeight 60, maxHeight 210 and button 100 gives 60 +
        // (500 - 60 - 210 - 100) / 2 = 125. This depends on measured sizes, so it is called only
        // from onMeasure.
        val extra = minHeight + (measuredHeight - minHeight - maxHeight - buttonHeight) / 2
        params.bottomMargin = extra
        binding.layoutRelative.layoutParams = params
    }

    // placed button with margins
    fun adjustMoreButtonLayout() {
        val params = binding.dividerBottom.layoutParams as FrameLayout.LayoutParams
        // Scales against a 182 dp reference height: a view twice that tall gets a 96 dp-sized
        // height and a 48 dp-sized top margin.
        val ratio = measuredHeight.toFloat() / DisplayUtils.dp2px(context, 182f)
        val extraHeight = (DisplayUtils.dp2px(context, 48f) * ratio).toInt()
        val marginTop = (DisplayUtils.dp2px(context, 24f) * ratio).toInt()
        params.height = extraHeight
        params.topMargin = marginTop
        binding.dividerBottom.layoutParams = params
    }

    /**
     * refresh at the end re-syncs with the player only if a handle has already arrived.
     */
    fun bindInfo(data: IpRadioInfo, shouldSync: Boolean = true) {
        mIpRadioInfo = data;
        if (!TextUtils.isEmpty(data.background)) {
            ImageUtil.loadImage(
                binding.imgBackground,
                ImageUrlResizer.resizeFull(data.background),
                placeholder = 2131231605
            )
        }
        // formatCountCn formats the play count, and a fixed suffix is appended after it.
        binding.text.text = NumberUtils.formatCountCn(data.playCount) + "人已听"
        // titles() keeps the order of medias, so an index from the switch view maps straight into
        // medias.
        binding.switchView.setResources(titles())
        binding.switchView.startAutoSwitch()

        if (mIpRadioInfo.medias.isNotEmpty()) {
            setCover(mIpRadioInfo.medias[0].cover)

        }
        if (mIpRadioInfo.isAlbumRadio) {
            if (mIpRadioInfo.medias.isNotEmpty()) {
                // Registers the album with the progress store; this needs a first media to read
                // the albumId from.
                AlbumRadioProgressStore.getInstance().addTrackId(mIpRadioInfo.medias[0].albumId)
            }
        }
        // A fetch runs only when the info lacks new media and the caller asked for syncing.
        if (!data.containsNewMedia) {
            if (shouldSync) {
                fetchMediaInfo()
            }
        }
        refresh()
    }

    fun setData(data: IpRadioInfo) {
        bindInfo(data)
    }

    /**
     * The first match wins when titles repeat; no match leaves currentIndex unchanged, and a null
     * title matches only media whose title is null.
     */
    fun selectMediaIndexByTitle(title: String?) {
        if (!this::mIpRadioInfo.isInitialized) {
            return
        }
        if (mIpRadioInfo.medias.isEmpty()) {
            return
        }
        val obj = mIpRadioInfo.medias.withIndex().firstOrNull { it.value.title == title }
        if (obj != null) {
            val index = obj.index
            // Any title match, including index 0, becomes the current index.
            if (index >= 0) {
                currentIndex = index
            }
        }
    }

    fun titles(): List<String> = mIpRadioInfo.medias.map { it.title }

    /**
     * Does nothing until onPlayerHandleReady has stored a handle.
     */
    fun refresh() {
        if (!this::mPlayerHandle.isInitialized) return
        updatePlayState()
        updateFromMedia(mPlayerHandle.currentMedia)
    }

    /**
     * Needs mPlayerHandle to be set. When this card's media is in the snapshot, the toggle follows
     * PlaybackControls.isNotPlaying and the cover spins only while playing; for any other media
     * the view shows idle and stops spinning.
     */
    fun updatePlayState() {
        val snapshot = mPlayerHandle.snapshot
        val isPlaying = isSnapshotRadioMedia(snapshot) || isSnapshotAlbumTrack(snapshot)
        if (isPlaying) {
            binding.imageFirst.isSelected = PlaybackControls.isNotPlaying(mPlayerHandle)
            if (binding.imageFirst.isSelected) {
                binding.rotateImage.stopRotate()
            } else {
                binding.rotateImage.startRotate()
            }
        } else {
            binding.imageFirst.isSelected = true
            binding.rotateImage.stopRotate()
        }
    }

    fun isSnapshotAlbumTrack(snapshot: Snapshot?): Boolean {
        return snapshot?.media?.let { isAlbumTrack(it) } == true
    }

    fun isSnapshotRadioMedia(snapshot: Snapshot?): Boolean {
        return snapshot != null && isRadioMedia(snapshot.media)
    }

    /**
     * Replaces the title list with only the playing media's title, then moves currentIndex and the
     * cover to match; media from other radios leave the view unchanged.
     */
    fun updateFromMedia(media: Media<*>?) {
        when {

            isRadioMedia(media) -> {
                val ipRadioMedia = (media as PlayerIpRadioMedia)
                binding.switchView.setResources(listOf(ipRadioMedia.radioMedia!!.title))
                selectMediaIndexByTitle(ipRadioMedia.radioMedia!!.title)
                setCover(ipRadioMedia.getCoverPath())
            }

            isAlbumTrack(media) -> {
                val track = (media as ConcreteTrack)
                binding.switchView.setResources(listOf(track.name))
                selectMediaIndexByTitle(track.name)
                setCover(track.coverImageUrl)
            }
        }
    }


    /**
     * Uses the same source-0 and first-media albumId test as onActionClick, so both agree on what
     * counts as this album.
     */
    fun isAlbumTrack(media: Media<*>?): Boolean {
        if (media == null) {
            return false
        }

        if (!this::mIpRadioInfo.isInitialized) {
            return false
        }

        if (!mIpRadioInfo.isAlbumRadio) {
            return false
        }

        if (mIpRadioInfo.medias.isEmpty()) {
            return false
        }

        return when (media) {
            is ConcreteTrack -> media.source == 0 && media.albumId == mIpRadioInfo.medias[0].albumId
            else -> false
        }
    }

    /**
     * Requires a non-null radioMedia, which the !! uses in updateFromMedia depend on.
     */
    fun isRadioMedia(media: Media<*>?): Boolean {
        return media != null && this::mIpRadioInfo.isInitialized && media is PlayerIpRadioMedia &&
            media.radioMedia != null && media.mediaId.radioId == mIpRadioInfo.radioId
    }

    private fun refreshPlayState() {
        updatePlayState()
    }

    private fun onMediaChanged(media: Media<*>?) {
        updateFromMedia(media)
    }


    /**
     * Each attach requests a handle; the handle is released again on detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        PlayerHelper.getInstance().whenPlayerReady { onPlayerHandleReady(it) }
    }

    /**
     * Releasing the handle drops the player connection before the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        if (this::mPlayerHandle.isInitialized) {
            mPlayerHandle.release()
        }
        mGetIpRadioInfo.release()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs only on the first positive measure; later size changes do not re-run the
        // adjustments, because baseHeight stays set.
        if (baseHeight == 0 && measuredHeight > 0) {
            baseHeight = measuredHeight
            adjustActionButtonMargin()
            adjustMoreButtonLayout()
        }
    }


    /**
     * The id is the saved track for album radios, or for other radios the saved media looked up by
     * account and radioId. A result of 0 means nothing was saved, and no request is made; on
     * success the result goes to onInfoLoaded.
     */
    fun fetchMediaInfo() {
        if (!this::mIpRadioInfo.isInitialized) return
        if (mIpRadioInfo.medias.isEmpty()) return

        val id = if (mIpRadioInfo.isAlbumRadio) {
            AlbumRadioProgressStore.getInstance().getSavedTrackId(mIpRadioInfo.medias[0].albumId)
        } else {
            IpRadioProgressStore.getSavedMediaIdById(
                TingApplication.getInstance().getServiceManager().getAccountService(),
                mIpRadioInfo.radioId
            )
        }

        if (id == 0L) return
        // IpRadioTask hands its albumId and radioId fields to the service as the radio id and the
        // record id.
        mGetIpRadioInfo.setIpRadioInfo(mIpRadioInfo).setAlbumId(mIpRadioInfo.radioId)
            .setRadioId(id).subscribe(
                { onInfoLoaded(it) },
                { onLoadError(it) }
            );
    }

    /**
     * Errors are only printed; the view keeps showing the info it already has.
     */
    private fun onLoadError(it: Throwable) {
        it.printStackTrace()
    }


}
