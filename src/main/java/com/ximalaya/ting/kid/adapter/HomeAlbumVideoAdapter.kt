/*
 * Shows a home-page column as one row that holds a nested grid of album video cards, where one
 * card at a time can play an inline preview, muted or with sound. The outer adapter binds that
 * single row, picks the grid's column count from orientation and device, and hands the first cards
 * to the nested AlbumVideoAdapter, which binds each card and wires its clicks. Playback goes
 * through companion functions: playVideo records the chosen component in AlbumVideoManager and
 * resolves a play URL, fetching a signed one when none is cached, and playWithUrl feeds a proxied
 * URL to the shared player. The companion's progressTimer is shared by all instances, so each new
 * bind of a playing card replaces the running updater, and onDetached cancels it and releases the
 * player.
 */
package com.ximalaya.ting.kid.adapter

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util4.DeviceInfo2
import app.util4.ImageUtil
import app.util4.ResourceUtils
import app.util2.LandModeHelper
import app.binding.ConstraintRecyclerBinding
import app.navigation.Navigator
import app.recommend.BaseColumnListAdapter
import app.home.floating.HomeTracker
import app.core.ImageUrlResizer
import app.util3.VideoProxyHelper
import app.util3.ViewUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.MediaItem
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.PlayModeSettingHelper
import com.ximalaya.ting.kid.domain.model.album.AlbumVideoComponent
import com.ximalaya.ting.kid.domain.model.album.SpecialInfo
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.track.PlayInfo
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.domain.model.track.TrackIndex
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.util.GetMainColorUtil
import com.ximalaya.ting.kid.util.KidGetMainColorUtil
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo

import home.AlbumVideoManager

import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask

/**
 * onToggleMuteCallback receives the new mute state, true when the user asks to mute, whenever a
 * card's mute icon is tapped.
 */
class HomeAlbumVideoAdapter(
    context: Context?,
    private val pageCard: AgePageView.PageCard?,
    private val recommendCItem: RecommendCItem,
    private val fragment: RecommendPageFragment,
    private val onToggleMuteCallback: (Boolean) -> Unit
) : BaseColumnListAdapter<SpecialInfo, BaseViewHolder>(context, pageCard, recommendCItem) {

    /**
     * Holds the last holder that bound a non-empty card list. getVideoListView and getVideoAdapter
     * read it, so they return null before the first such bind and after onDetached.
     */
    private var viewHolder: BaseViewHolder? = null

    override fun createViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ConstraintRecyclerBinding.inflate(LayoutInflater.from(context), group, false)
        return BaseViewHolder(binding.root)
    }

    /**
     * Clears the holder, stops the shared progress timer and releases the player, so later lookups
     * return null and the next playVideo has to obtain a player again.
     */
    override fun onDetached() {
        super.onDetached()
        viewHolder = null
        progressTimer?.cancel()
        progressTimer = null
        AlbumVideoManager.release()
    }

    override fun bindViewHolder(helper: BaseViewHolder?, position: Int, item: SpecialInfo?) {
        val cardList = item?.videoCardList
        // An empty card list or a missing holder returns before viewHolder is replaced, so any
        // earlier holder stays in place.
        if (cardList.isNullOrEmpty() || null == helper) {
            return
        }
        viewHolder = helper
        val recyclerView: RecyclerView = helper.getView(R.id.recyclerView)
        if (LandModeHelper.isLandscapeMode()) {
            ViewUtils.setMarginStart(
                recyclerView,
                BaseUtil.dp2px(TingApplication.getAppContext(), 42)
            )
        } else {
            ViewUtils.setMarginStart(
                recyclerView,
                BaseUtil.dp2px(TingApplication.getAppContext(), 10)
            )
        }

        // Landscape gives 3 columns, a tablet 2 and a phone 1, capped by the card count. For
        // example, 2 cards in landscape give min(3, 2) = 2, which keeps subList(0, spanCount) in
        // range.
        val spanCount = if (LandModeHelper.isLandscapeMode()) {
            3
        } else {
            val isPad = DeviceInfo2.isTablet(recyclerView.context)
            if (isPad) 2 else 1
        }.let { it.coerceAtMost(cardList.size) }
        // Turning off the item animator lets refreshList rebind the cards in place without change
        // animations.
        recyclerView.setItemAnimator(null)
        recyclerView.layoutManager =
            GridLayoutManager(helper.itemView.context, spanCount)
        // Each bind builds a fresh nested adapter, so nothing carries over from the adapter that
        // was bound before.
        val adapter = AlbumVideoAdapter(fragment, pageCard, recommendCItem, spanCount, onToggleMuteCallback)
        // Only as many cards as there are columns are shown, so the grid always fills exactly one
        // row.
        val videoCardList = cardList.subList(0, spanCount)
        adapter.setList(videoCardList)
        recyclerView.adapter = adapter
        // Reports an exposure event (isDuration = true) for each shown card, with 1-based
        // positions.
        videoCardList.forEachIndexed { index, component ->
            trackClick(true, pageCard, recommendCItem, index + 1, component)
        }
    }

    /**
     * Plays the first card of the nested grid. It does nothing while no row is bound, because
     * getVideoAdapter then returns null.
     */
    fun previewFirst() {
        getVideoAdapter()?.data?.get(0)?.let {
            playVideo(it)
        }
    }

    /**
     * The column always takes a single row, and the card list lives in the nested grid.
     */
    override fun getItemCount2(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return 126
    }

    fun getVideoAdapter(): AlbumVideoAdapter? {
        return getVideoListView()?.adapter as? AlbumVideoAdapter
    }

    /**
     * The position is ignored, and every row maps to the base class item's videoPlayVO.
     */
    override fun getItem(position: Int): SpecialInfo? {
        return item.videoPlayVO
    }

    fun getVideoListView(): RecyclerView? {
        return viewHolder?.getView<RecyclerView>(R.id.recyclerView)
    }

    fun getViewHolder(): BaseViewHolder? {
        return viewHolder
    }

    /**
     * Matches through indexOf, which uses equals, so an equal component from another list also
     * counts as contained.
     */
    fun containsComponent(component: AlbumVideoComponent?): Boolean {
        if (null == component) {
            return false
        }
        val idx = getVideoAdapter()?.data?.indexOf(component) ?: -1
        return idx >= 0
    }

    /**
     * Rebinding every card re-reads AlbumVideoManager.isPlayingComponent, which switches each card
     * between the cover view and the video view.
     */
    fun refreshList() {
        getVideoAdapter()?.notifyDataSetChanged()
    }

    fun playComponent(component: AlbumVideoComponent?) {
        playVideo(component)
    }

    /**
     * Binds one album video card: its cover, titles, colours taken from the album cover, click
     * targets, mute icon and the inline playback surface for the card that is playing.
     */
    class AlbumVideoAdapter(
        private val fragment: RecommendPageFragment,
        private val pageCard: AgePageView.PageCard?,
        private val recommendCItem: RecommendCItem,
        private val spanCount: Int,
        private val onToggleMuteCallback: (Boolean) -> Unit
    ) : BaseQuickAdapter<AlbumVideoComponent, BaseViewHolder>(R.layout.item_home_album_video) {
        override fun convert(holder: BaseViewHolder, item: AlbumVideoComponent) {
            // Cards without any track video info are left unbound.
            val video = item.trackVideoInfo?.takeIf { it.isNotEmpty() }?.get(0) ?: return
            val cover: ImageView = holder.getView(R.id.iv_cover)
            ImageUtil.loadCover(
                cover,
                ImageUrlResizer.resize(item.coverUrl),
                config = Bitmap.Config.RGB_565
            )
            val albumTagImageLayout: AlbumTagImageLayout = holder.getView(R.id.tagImgLayout)
            albumTagImageLayout.setAlbumInfo(AlbumTagInfo(item.albumCoverUrl, playTimes = -1L))

            val videoTitle: TextView = holder.getView(R.id.tv_video_title)
            videoTitle.text = video.title
            val albumTitle: TextView = holder.getView(R.id.tv_album_title)
            albumTitle.text = item.albumTitle
            // Cards in a multi-column grid are narrower, so both titles use a smaller font than in
            // a single-column row.
            if (spanCount > 1) {
                videoTitle.textSize = 14f
                albumTitle.textSize = 12f
            } else {
                videoTitle.textSize = 16f
                albumTitle.textSize = 14f
            }
            // A tap on the card sets video mode for the album before opening the player at the
            // card's track, then reports the click with a 1-based position.
            holder.itemView.setOnClickListener { view ->
                PlayModeSettingHelper.updateVideoModeAlbum(item.albumId, true)
                val timeIndex = TrackIndex(0, item.albumId, video.trackId)
                Navigator.openTrackIndexPlayer(fragment, timeIndex)
                trackClick(
                    false,
                    pageCard,
                    recommendCItem,
                    holder.layoutPosition + 1,
                    item,
                    "视频"
                )
            }

            val cardView: CardView = holder.getView(R.id.card)
            val previewAlbumTv: TextView = holder.getView(R.id.tv_preview_album)
            // The callback receives the cover's main colour. A value of 0 falls back to a white
            // card with dark text. Any other colour tints the card background and the texts
            // through withAlphaHsv, and the album title gets 0.7 alpha.
            KidGetMainColorUtil
                .loadMainColorFromUrl(item.albumCoverUrl, 0) { color ->
                    if (color == 0) {
                        cardView.setCardBackgroundColor(
                            ResourceUtils.getColor(R.color.main_white)
                        )
                        videoTitle.setTextColor(
                            ResourceUtils.getColor(R.color.main_text_dark_1)
                        )
                        previewAlbumTv.setTextColor(
                            ResourceUtils.getColor(R.color.main_text_dark_1)
                        )
                        albumTitle.setTextColor(
                            ResourceUtils.getColor(R.color.main_text_dark_2)
                        )
                    } else {
                        cardView.setCardBackgroundColor(
                            GetMainColorUtil.withAlphaHsv(color, 1f, 8, 100)
                        )
                        videoTitle.setTextColor(
                            GetMainColorUtil.withAlphaHsv(color, 1f, 75, 30)
                        )
                        previewAlbumTv.setTextColor(
                            GetMainColorUtil.withAlphaHsv(color, 1f, 75, 30)
                        )
                        albumTitle.setTextColor(
                            GetMainColorUtil.withAlphaHsv(color, 0.7f, 75, 30)
                        )
                    }
                }
            val ivMute: ImageView = holder.getView(R.id.iv_mute)
            // The shared player is fetched for every card, but it is attached to a surface only in
            // the playing branch below.
            val exoPlayer = AlbumVideoManager.getOrCreatePlayer()
            // The tap flips the item's current isMute. Unmuting first pauses PlayerHelper's player
            // once it is ready, then turns on the preview's audio. Neither the icon nor
            // item.isMute is changed inside this listener.
            ivMute.setOnClickListener {
                if (item.isMute) {
                    onToggleMuteCallback.invoke(false)
                    PlayerHelper.getInstance()
                        .whenPlayerReady { h -> h.pause() }
                    AlbumVideoManager.setAudioMuted(false)
                } else {
                    onToggleMuteCallback.invoke(true)
                    AlbumVideoManager.setAudioMuted(true)
                }
                trackClick(
                    false,
                    pageCard,
                    recommendCItem,
                    holder.layoutPosition + 1,
                    item,
                    "静音"
                )
            }
            if (item.isMute) {
                ivMute.setImageResource(R.drawable.ic_video_sound_off)
            } else {
                ivMute.setImageResource(R.drawable.ic_video_sound)
            }

            val previewAlbum: View = holder.getView(R.id.preview_album_layout)
            // A tap on the preview area starts playback only when this card is not already the one
            // playing, so repeated taps do not restart the video.
            previewAlbum.setOnClickListener { view ->
                if (!AlbumVideoManager.isPlayingComponent(item)) {
                    playVideo(item)
                    trackClick(
                        false,
                        pageCard,
                        recommendCItem,
                        holder.layoutPosition + 1,
                        item,
                        "预览"
                    )
                }
            }

            // The progress bar is optional in the layout and only shows progress, so it is
            // disabled for touch and every use is null-safe.
            val progressBar = holder.getViewOrNull<SeekBar>(R.id.progressBar)
            progressBar?.isEnabled = false
            progressBar?.isClickable = false
            val textureView: TextureView = holder.getView(R.id.textureView)
            // The card that is playing shows the texture view, the progress bar and the mute icon,
            // and hides the cover and the preview button.
            if (AlbumVideoManager.isPlayingComponent(item)) {
                textureView.visibility = View.VISIBLE
                exoPlayer.setVideoTextureView(textureView)

                cover.visibility = View.GONE
                // The max is in milliseconds to match currentPosition. For example, a duration of
                // 90 gives a max of 90000.
                progressBar?.max = video.duration * 1000
                progressBar?.progress = exoPlayer.currentPosition.toInt()
                progressBar?.visibility = View.VISIBLE
                ivMute.visibility = View.VISIBLE
                previewAlbum.visibility = View.GONE

                // The task cancels its own timer once the bar is no longer visible. A new bind of
                // the playing row replaces the previous timer.
                progressTimer?.cancel()
                // TimerTask runs on the timer's own thread, so every view and player access is
                // posted to the bar's UI thread.
                val timer = Timer()
                progressTimer = timer
                // Refreshes the progress every second until the bar is hidden
                timer.schedule(
                    object : TimerTask() {
                        override fun run() {
                            val bar = progressBar ?: return
                            bar.post {
                                if (bar.visibility != View.VISIBLE) {
                                    timer.cancel()
                                    // Only the timer that is current clears the shared field, so a
                                    // stale task cannot null out the timer that replaced it.
                                    if (progressTimer === timer) {
                                        progressTimer = null
                                    }
                                } else {
                                    val player = AlbumVideoManager.getOrCreatePlayer()
                                    val currentPosition = player.currentPosition.toInt()
                                    bar.progress = currentPosition
                                }
                            }
                        }
                    },
                    0,
                    1_000
                )
            } else {
                // Every card that is not playing goes back to its cover and preview button and
                // hides the playback controls.
                textureView.visibility = View.INVISIBLE
                cover.visibility = View.VISIBLE
                progressBar?.visibility = View.GONE
                ivMute.visibility = View.GONE
                previewAlbum.visibility = View.VISIBLE
            }

            // 第一个item，播放器闲置状态
            if (holder.layoutPosition == 0 && !AlbumVideoManager.getOrCreatePlayer().isPlaying && AlbumVideoManager.currentComponent == null) {
                // Auto-play applies only to the first card when the player is idle and nothing is
                // selected. A detached item view skips it because its visibility cannot be
                // measured.
                if (!holder.itemView.isAttachedToWindow) {
                    return
                }
                holder.itemView.post {
                    // The check is posted so that it runs after layout. Playback starts only when
                    // more than 67 percent of the card is visible.
                    if (ViewUtils.getVisiblePercent(holder.itemView) > 67) {
                        playVideo(item)
                    }
                }
            }
        }

        /**
         * Only attached child views are updated. Cards off screen pick up their icon from
         * item.isMute when they are next bound.
         */
        fun setMuteIcons(isMute: Boolean) {
            for (index in 0 until (recyclerViewOrNull?.childCount ?: 0)) {
                val childView = recyclerViewOrNull?.getChildAt(index)
                val ivMute: ImageView? = childView?.findViewById(R.id.iv_mute)
                if (isMute) {
                    ivMute?.setImageResource(R.drawable.ic_video_sound_off)
                } else {
                    ivMute?.setImageResource(R.drawable.ic_video_sound)
                }
            }
        }
    }

    companion object {
        /**
         * Shared by every adapter instance, so at most one progress updater is tracked at a time.
         * It is set in convert and cleared in onDetached or by the timer's own task.
         */
        private var progressTimer: Timer? = null

        /**
         * Marks the component as current before any URL is resolved, so a rebind shows it as
         * playing right away. Async callbacks compare against it by identity to drop stale
         * results.
         */
        fun playVideo(component: AlbumVideoComponent?) {
            if (null == component) {
                return
            }
            AlbumVideoManager.currentComponent = component

            val video = component.trackVideoInfo?.getOrNull(0) ?: return
            // A cached playPath skips the network lookup entirely.
            if (!video.playPath.isNullOrBlank()) {
                playWithUrl(component, video.playPath)
            } else {
                // Get trackSign
                val track = Track.createBuilder()
                    .setAlbumId(component.albumId)
                    .setId(video.trackId)
                    .setIsVideo(true)
                    .setUseVideo(true)
                    .build()
                val application = TingApplication.getInstance()
                // Service callbacks are posted to the main looper before they touch shared state
                // or the player.
                val handler = Handler(Looper.getMainLooper())
                application.getServiceManager().getTingService()
                    .getPlayInfoWithSign(
                        track,
                        object : TingService.Callback<PlayInfo> {
                            override fun onSuccess(info: PlayInfo?) {
                                handler.post {
                                    // The fetched path is cached even when the user has moved on.
                                    // For example, if A is requested, then B, and A's answer
                                    // arrives, A's path is stored but only B stays current, so A
                                    // does not play.
                                    video.playPath = info?.dataSource
                                    if (AlbumVideoManager.currentComponent === component) {
                                        playWithUrl(component, video.playPath)
                                    }
                                }
                            }

                            override fun onCancel() {
                                handler.post {
                                    // A cancel or error clears the selection only if it still
                                    // belongs to this request, which leaves a newer choice
                                    // untouched.
                                    if (AlbumVideoManager.currentComponent === component) {
                                        AlbumVideoManager.currentComponent = null
                                    }
                                }
                            }

                            override fun onError(e: Throwable?) {
                                handler.post {
                                    if (AlbumVideoManager.currentComponent === component) {
                                        AlbumVideoManager.currentComponent = null
                                    }
                                }
                            }
                        }
                    )
            }
        }

        /**
         * Sets the audio state for the component, then loads the URL into the shared player and
         * starts it. A null or blank URL does nothing.
         */
        private fun playWithUrl(component: AlbumVideoComponent, url: String?) {
            if (url.isNullOrBlank()) {
                return
            }

            val exoPlayer = AlbumVideoManager.getOrCreatePlayer()
            // A muted preview only silences its own audio. An audible one first pauses
            // PlayerHelper's player once it is ready.
            if (component.isMute) {
                AlbumVideoManager.setAudioMuted(true)
            } else {
                PlayerHelper.getInstance()
                    .whenPlayerReady { h -> h.pause() }
                AlbumVideoManager.setAudioMuted(false)
            }
            // The proxy URL is resolved on a background thread, and all player calls happen back
            // on the main thread.
            Thread {
                val proxyUrl = VideoProxyHelper.getProxyUrl2(url)
                Handler(Looper.getMainLooper()).post {
                    exoPlayer.setMediaItem(MediaItem.fromUri(proxyUrl))
                    exoPlayer.prepare()
                    exoPlayer.playWhenReady = true
                }
            }.start()
        }

        /**
         * Builds the extras map and forwards it to HomeTracker. isDuration is true for exposure
         * events and false for clicks, and clickButton is null for exposures.
         */
        fun trackClick(
            isDuration: Boolean,
            pageCard: AgePageView.PageCard?,
            recommendCItem: RecommendCItem?,
            position: Int,
            component: AlbumVideoComponent?,
            clickButton: String? = null
        ) {
            // Nothing is reported unless both the column item and the page card are present.
            if (null == recommendCItem) return
            if (null == pageCard) return
            // LinkedHashMap keeps the keys in insertion order. Values may be null when the
            // component or its video info is missing.
            val ext = LinkedHashMap<String, String?>()
            ext["functionalModuleOrder"] = position.toString()
            ext["moduleTag"] = component?.dataTag
            ext["clickButton"] = clickButton
            ext["albumTitle"] = component?.albumTitle
            ext["albumId"] = component?.albumId?.toString()
            val video = component?.trackVideoInfo?.getOrNull(0)
            ext["trackId"] = video?.trackId?.toString()
            ext["trackName"] = video?.title
            HomeTracker.trackModuleWithExtras(
                recommendCItem,
                pageCard,
                position,
                isDuration,
                ext
            )
        }
    }
}
