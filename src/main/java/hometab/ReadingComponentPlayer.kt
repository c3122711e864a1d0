/*
 * Shows a card of lesson videos on a track player page and plays them, muted and looping, through
 * one ExoPlayer shared by every card it binds. bindReadingComponent stores the component info,
 * builds the list of lesson items plus one trailing footer item, and wires the scroll, collapse
 * and expand handlers. When the list stops scrolling or the card expands, playByPosition attaches
 * the player to one item's TextureView and prepares that lesson's URL on a worker thread. The
 * result is applied on the main thread only if no newer URL was requested since. The expanded or
 * collapsed choice is kept in preferences, and releasePlayer drops the player until the next bind
 * creates one again.
 */
package hometab

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.TextureView
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.ximalaya.ting.kid.KidFragment
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.player.KidTrackPlayerFragment
import com.ximalaya.ting.kid.container.player.KidTrackPlayerLandFragment
import com.ximalaya.ting.kid.container.reading.ReadingComponentVideoAdapter
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.reading.PlayerReadingComponentInfo
import com.ximalaya.ting.kid.domain.model.reading.PlayerReadingComponentLessonBean
import com.ximalaya.ting.kid.util.GetMainColorUtil
import app.binding.PlayerPageBinding2
import databinding.TrackPlayerStageAreaBinding
import app.binding.PlayerLandStageAreaBinding
import app.util2.PreferenceStore
import app.trace2.trackReadingComponentClick
import app.trace2.trackReadingComponentShow
import app.util3.VideoProxyHelper
import skin.AppSkinHelper
import app.device2.ClickThrottle
import app.util4.DeviceInfo2
import app.util4.ResourceUtils
import app.util4.ViewUtil2

object ReadingComponentPlayer {

    private var player: ExoPlayer? = null

    private var componentInfo: PlayerReadingComponentInfo? = null
    /**
     * Adapter position of the lesson last given to the player, or -1 when none has been since the
     * last bind.
     */
    private var currentPosition = -1

    /** Video URL of the lesson most recently assigned to the player. */
    private var pendingVideoUrl: String? = null

    // 绑定配套跟读卡片
    @SuppressLint("SetTextI18n")
    fun bindReadingComponent(
        albumData: AlbumDetail?,
        albumDetailHeadBinding: PlayerPageBinding2,
        fragment: KidFragment,
        componentInfo: PlayerReadingComponentInfo?
    ) {
        // 如果配套信息不存在则直接不展示配套跟读
        if (componentInfo == null) {
            albumDetailHeadBinding.topReadingCardLayout.visibility = View.GONE
            return
        }
        // Stored before the context check so playByPosition reads lessons from the latest card.
        this.componentInfo = componentInfo

        // 如果配套信息存在但是 播放器对象为空,则直接创建一个播放器对象
        val context = fragment.context ?: return
        // Created once and reused across binds. Sound is off in two ways: volume 0 and the audio
        // track type disabled.
        if (player == null) {
            player = ExoPlayer.Builder(context).build().apply {
                val trackSelectionParameters =
                    TrackSelectionParameters.Builder(context)
                        .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true)
                        .build()
                volume = 0f
                // 禁用音频输出
                this.trackSelectionParameters = trackSelectionParameters
                playWhenReady = false
                // 不自动开始播放
                repeatMode = Player.REPEAT_MODE_ONE
                // 使视频循环播放
            }
        }

        // 重置当前播放索引
        currentPosition = -1

        // 如果配套信息存在,则直接展示Item布局
        if (DeviceInfo2.isTablet(context)) {
            ViewUtil2.setMargin(
                albumDetailHeadBinding.topReadingCardLayout,
                ResourceUtils.getDimensionPixelSize(R.dimen.dimen_24_dp)
            )
        }
        albumDetailHeadBinding.topReadingCardLayout.visibility = View.VISIBLE

        // Read once, so the tracking event, which of cardExtra and cardFooter shows, and the
        // autoplay below all agree.
        val isOpen = isComponentOpen()
        // 上报埋点
        trackReadingComponentShow(
            albumId = albumData?.id?.toString().orEmpty(),
            albumName = albumData?.name.orEmpty(),
            isExpand = isOpen
        )

        // 根据展开状态切换视图
        if (isOpen) {
            // 展开视图
            albumDetailHeadBinding.cardExtra.visibility = View.VISIBLE
            albumDetailHeadBinding.cardFooter.visibility = View.GONE
        } else {
            // 收起视图
            albumDetailHeadBinding.cardExtra.visibility = View.GONE
            albumDetailHeadBinding.cardFooter.visibility = View.VISIBLE
        }

        // 绑定文本
        albumDetailHeadBinding.tagEight.text = componentInfo.labelName
        albumDetailHeadBinding.nameText.text = componentInfo.labelName
        albumDetailHeadBinding.countText.text = componentInfo.lessonTitle
        albumDetailHeadBinding.noteText.text = componentInfo.lessonTitle

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        albumDetailHeadBinding.listSecondary.layoutManager = layoutManager
        val lessonList: List<PlayerReadingComponentLessonBean>? = componentInfo.lessons
        val videoAdapter = ReadingComponentVideoAdapter(albumData, componentInfo)
        // Cleared first so rebinding the same list does not stack listeners that would each start
        // playback.
        albumDetailHeadBinding.listSecondary.clearOnScrollListeners()
        albumDetailHeadBinding.listSecondary.addOnScrollListener(
            PlaybackScrollListener(
                layoutManager,
                albumDetailHeadBinding
            )
        )

        // Lessons go first and in order, so adapter positions equal lesson indices. For example, 3
        // lessons give type-0 items at 0–2 and the type-1 footer at 3; a null or empty list gives
        // only the footer.
        val list = mutableListOf<ReadingComponentItem>()
        // 循环遍历添加数据
        if (!lessonList.isNullOrEmpty()) {
            lessonList.forEach { lesson ->
                list.add(ReadingComponentItem(lesson, 0))
            }
        }
        // 最后添加尾部项
        list.add(ReadingComponentItem(componentInfo, 1))

        // 再把整理好的数据传入
        videoAdapter.setList(list)

        // 再将列表设置给RecyclerView
        albumDetailHeadBinding.listSecondary.adapter = videoAdapter

        // Posted rather than run at once: playByPosition returns without a laid-out holder at
        // position 0, and the adapter has only just been set.
        if (isOpen) {
            // 如果当前处于展开状态，延迟播放第一个视频
            albumDetailHeadBinding.listSecondary.postDelayed({
                scrollListToStart(albumDetailHeadBinding)
            }, 200)
        }

        // 收进点击
        albumDetailHeadBinding.tagRow.setOnClickListener { view ->
            collapseReadingComponent(
                albumDetailHeadBinding,
                fragment,
                albumData,
                view
            )
        }
        // 展开点击
        albumDetailHeadBinding.cardFooter.setOnClickListener { view ->
            expandReadingComponent(
                albumDetailHeadBinding,
                fragment,
                albumData,
                layoutManager,
                view
            )
        }
    }

    /**
     * Does nothing while the card is hidden, so a colour arriving before a bind leaves the card
     * untouched.
     */
    fun applyThemeColor(binding: PlayerPageBinding2, mainColor: Int) {
        if (binding.topReadingCardLayout.visibility == View.GONE) return

        // 渐变背景
        val gradStart = GetMainColorUtil.withAlphaHsv(mainColor, 0.95f, 16, 100)
        // Both gradient stops come from the same main colour and differ only in one argument, so
        // the background shades within one hue from top to bottom.
        val gradEnd = GetMainColorUtil.withAlphaHsv(mainColor, 0.95f, 2, 100)
        val grad = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(gradStart, gradEnd)
        )
        binding.footerLayout.background = grad

        // 标题文字色
        binding.nameText.setTextColor(
            GetMainColorUtil.withAlphaHsv(mainColor, 1f, 50, 50)
        )

        // 标签浅底
        val tagBg = GradientDrawable().apply {
            // Same colour as nameText, so the tag fill and the title match.
            setColor(GetMainColorUtil.withAlphaHsv(mainColor, 1f, 50, 50))
            val topCorner = ResourceUtils.getDimensionPixelSize(R.dimen.dimen_32_dp).toFloat()
            val botCorner = ResourceUtils.getDimensionPixelSize(R.dimen.dimen_10_dp).toFloat()
            // GradientDrawable takes x,y pairs in the order top-left, top-right, bottom-right,
            // bottom-left. So top-left and bottom-right get the 32dp radius, and top-right and
            // bottom-left get 10dp.
            cornerRadii = floatArrayOf(
                topCorner, topCorner, botCorner, botCorner,
                topCorner, topCorner, botCorner, botCorner
            )
        }
        binding.tagEight.background = tagBg

        // 下方提示色
        binding.noteText.setTextColor(
            GetMainColorUtil.withAlphaHsv(mainColor, 1f, 60, 30)
        )
    }

    // 收进布局
    private fun collapseReadingComponent(
        albumDetailHeadBinding: PlayerPageBinding2,
        fragment: KidFragment,
        albumData: AlbumDetail?,
        view: View
    ) {

        // Ignores the click when the throttle reports it as a rapid repeat, so one tap cannot
        // collapse and then re-expand the card.
        if (ClickThrottle.isRapidClick()) {
            return
        }

        albumDetailHeadBinding.cardExtra.visibility = View.GONE
        albumDetailHeadBinding.cardFooter.visibility = View.VISIBLE

        // Once written, this value overrides the skin-based default in isComponentOpen for every
        // later bind.
        PreferenceStore.getDefault().putInt("reading_component_is_open", 0)
        // Both fragment types get the same call with false, here and on expand alike.
        if (fragment is KidTrackPlayerFragment) {
            fragment.handleShowDanMuUi(false)
        } else if (fragment is KidTrackPlayerLandFragment) {
            fragment.handleShowDanMuUi(false)
        }

        // 将所有子视图置为停止状态
        val childCount = albumDetailHeadBinding.listSecondary.childCount
        // Only attached children exist as views here, so only on-screen items are switched to
        // their stopped look.
        for (i in 0 until childCount) {
            val child = albumDetailHeadBinding.listSecondary.getChildAt(i)
            updateItemPlayState(child, true)
        }
        // Paused, not released, and currentPosition is kept, so the next expand returns to the
        // same lesson.
        player?.pause()

        // 上报埋点
        trackReadingComponentClick(
            type = "收进",
            albumId = albumData?.id?.toString(),
            albumName = albumData?.name,
            isCollapse = true
        )
    }

    // 展开布局
    private fun expandReadingComponent(
        albumDetailHeadBinding: PlayerPageBinding2,
        fragment: KidFragment,
        albumData: AlbumDetail?,
        layoutManager: LinearLayoutManager,
        view: View
    ) {

        if (ClickThrottle.isRapidClick()) {
            return
        }

        albumDetailHeadBinding.cardFooter.visibility = View.GONE
        albumDetailHeadBinding.cardExtra.visibility = View.VISIBLE

        PreferenceStore.getDefault().putInt("reading_component_is_open", 1)
        if (fragment is KidTrackPlayerFragment) {
            fragment.handleShowDanMuUi(false)
        } else if (fragment is KidTrackPlayerLandFragment) {
            fragment.handleShowDanMuUi(false)
        }

        // 上报埋点
        trackReadingComponentClick(
            type = "展开",
            albumId = albumData?.id?.toString(),
            albumName = albumData?.name,
            isCollapse = false
        )

        // 延迟恢复播放位置
        albumDetailHeadBinding.listSecondary.postDelayed({
            restoreScrollPosition(layoutManager, albumDetailHeadBinding)
        }, 200)
    }

    private fun restoreScrollPosition(
        layoutManager: LinearLayoutManager,
        albumDetailHeadBinding: PlayerPageBinding2
    ) {
        // With no lesson remembered (after a bind, -1), the first fully visible item plays.
        // Otherwise the last assigned index is used again, even if it has scrolled out of view.
        if (currentPosition < 0) {
            val visibleIndex = layoutManager.findFirstCompletelyVisibleItemPosition()
            playByPosition(albumDetailHeadBinding.listSecondary, visibleIndex)
        } else {
            playByPosition(albumDetailHeadBinding.listSecondary, currentPosition)
        }
    }

    private fun hideView(view: View) {
        if (view.visibility == View.VISIBLE) view.visibility = View.GONE
    }

    // 跟随滚动状态进行定位与播放
    private fun playByPosition(recyclerView: RecyclerView?, position: Int) {
        // 播放对象不可空
        val pl = player ?: return
        // 容器不可空
        if (recyclerView == null) {
            pl.pause()
            return
        }
        Log.d("PlayerReadingComponentH", "handlePlayByPosition: $position")

        // 获取配置信息里的课程列表
        val items = componentInfo?.lessons
        // No lessons means nothing can play, so any running video is paused.
        if (items.isNullOrEmpty()) {
            pl.pause()
            return
        }

        // 获取ViewHolder对象
        val viewHolder = recyclerView.findViewHolderForLayoutPosition(position) ?: return
        // 如果当前是到底了
        if (viewHolder.itemViewType == 1) {
            return
        }

        // 如果当前位置已处于播放状态,则只更新状态
        if (currentPosition == position && player?.isPlaying == true) {
            // 更新状态
            updateItemPlayState(viewHolder.itemView, false)
            return
        }

        // 如果当前未处于播放状态,则准备播放

        // 取出当前bean对象
        val lesson = items[position]

        // 拿到对应的视频链接
        val videoUrl = lesson.lessonVideoUrl
        // 视频链接不可空
        if (videoUrl.isNullOrBlank()) {
            // 更新状态
            updateItemPlayState(viewHolder.itemView, true)
            return
        }

        // 存储上一个索引位置
        val preIndex = currentPosition
        // 记录当前位置
        currentPosition = position
        var textView = viewHolder.itemView.findViewById<TextureView>(R.id.textureViewVideoItem)
        // The single player draws into this item's TextureView, so at most one item shows live
        // video at a time.
        pl.setVideoTextureView(textView)

        // Set before the thread starts, so the main-thread check in preparePlayerAsync always
        // compares against the newest request.
        pendingVideoUrl = videoUrl
        Thread { preparePlayerAsync(videoUrl, pl) }.start()
        // 更新状态
        updateItemPlayState(viewHolder.itemView, false)

        // 如果上个索引与当前索引位置不一样,则找到上个索引,将其置为暂停状态
        if (preIndex != position) {
            // 获取上个索引的holder对象
            val preHolder = recyclerView.findViewHolderForLayoutPosition(preIndex)
            // 更新上个视图状态
            updateItemPlayState(preHolder?.itemView, true)
        }
    }

    /**
     * The reading card of the track play page's stage: shown while the album has a reading
     * component, which the card's later clicks and scrolls then use.
     */
    fun bind(
        albumData: AlbumDetail?,
        stageBinding: TrackPlayerStageAreaBinding,
        fragment: KidFragment,
        componentInfo: PlayerReadingComponentInfo?
    ) {
        if (componentInfo == null || albumData == null || fragment.context == null) {
            stageBinding.topReadingCardLayout.visibility = View.GONE
            return
        }
        bindReadingComponent(albumData, PlayerPageBinding2.bind(stageBinding.root), fragment, componentInfo)
    }

    /** The same card on the land track player's stage. */
    fun bind(
        albumData: AlbumDetail?,
        stageBinding: PlayerLandStageAreaBinding,
        fragment: KidFragment,
        componentInfo: PlayerReadingComponentInfo?
    ) {
        if (componentInfo == null || albumData == null || fragment.context == null) {
            stageBinding.topReadingCardLayout.visibility = View.GONE
            return
        }
        bindReadingComponent(albumData, PlayerPageBinding2.bind(stageBinding.root), fragment, componentInfo)
    }

    /**
     * Releasing makes playByPosition return early until the card is bound again, because only
     * bindReadingComponent creates a new player.
     */
    fun updateState(stageBinding: PlayerLandStageAreaBinding, trackPlaying: Boolean) {
        if (trackPlaying && stageBinding.topReadingCardLayout.visibility == View.VISIBLE) releasePlayer()
    }

    /** While the track plays, the card's own video stops so that only one sound is heard. */
    fun updateState(stageBinding: TrackPlayerStageAreaBinding, trackPlaying: Boolean) {
        if (trackPlaying && stageBinding.topReadingCardLayout.visibility == View.VISIBLE) releasePlayer()
    }

    // 释放播放器
    fun releasePlayer() {
        // 销毁播放对象
        runCatching {
            player?.stop()
            player?.release()
            player = null
        }
    }

    /**
     * True gives the stopped look (play icon shown, video surface gone); false gives the playing
     * look.
     */
    private fun updateItemPlayState(itemView: View?, isPlayOrStop: Boolean) {
        if (isPlayOrStop) {
            // 更新播放图标显示状态
            val ivPlayItem = itemView?.findViewById<View>(R.id.ivPlayItem)
            ivPlayItem?.visibility = View.VISIBLE
            // 找到 textureView,并将展示状态设置为不展示
            val textureViewVideoItem = itemView?.findViewById<View>(R.id.textureViewVideoItem)
            textureViewVideoItem?.visibility = View.GONE
        } else {
            // 更新播放图标显示状态
            val ivPlayItem = itemView?.findViewById<View>(R.id.ivPlayItem)
            // 延迟设置为隐藏
            ivPlayItem?.postDelayed({ hideView(ivPlayItem) }, 200L)
            // 找到 textureView,并将展示状态设置为展示
            val textureViewVideoItem = itemView?.findViewById<View>(R.id.textureViewVideoItem)
            textureViewVideoItem?.visibility = View.VISIBLE
        }
    }

    /**
     * Runs on a worker thread so the proxy lookup stays off the main thread. All player calls
     * happen in the posted block.
     */
    private fun preparePlayerAsync(videoUrl: String, player: ExoPlayer) {

        // 通过代理服务处理视频URL
        val processedUrl = VideoProxyHelper.getProxyUrl2(videoUrl)

        // 使用主线程的Handler应用处理后的URL
        Handler(Looper.getMainLooper()).post {
            // Drops stale results. If lesson A's URL is still resolving when lesson B is chosen,
            // pendingVideoUrl is already B's URL when A's result arrives, so A is never loaded.
            if (videoUrl != pendingVideoUrl) return@post
            setMediaAndPlay(player, processedUrl)
        }
    }

    /**
     * Sets playWhenReady back to true, replacing the false set at creation, so the lesson starts
     * as soon as prepare has buffered enough.
     */
    private fun setMediaAndPlay(player: ExoPlayer, processedUrl: String) {
        player.setMediaItem(MediaItem.fromUri(processedUrl))
        player.playWhenReady = true
        player.prepare()
    }

    /**
     * Starts the first lesson without scrolling the list.
     */
    private fun scrollListToStart(albumDetailHeadBinding: PlayerPageBinding2) {
        playByPosition(albumDetailHeadBinding.listSecondary, 0)
    }

    /** Whether the reading card shows expanded. */
    fun isCardExpanded(): Boolean = isComponentOpen()

    private fun isComponentOpen(): Boolean {
        // 默认设置为展开状态
        var default = 1
        // Without a stored choice the card opens expanded, unless this skin check passes; any
        // value written by collapse or expand wins over both defaults.
        if (AppSkinHelper.isSkinComplete(3)) {
            // 满足该条件时默认收起
            default = 0
        }
        return PreferenceStore.getDefault().getInt(
            "reading_component_is_open",
            default
        ) == 1
    }

    /**
     * When a scroll comes to rest, plays the first fully visible item. If no item is fully
     * visible, the NO_POSITION result finds no holder and nothing changes.
     */
    class PlaybackScrollListener(
        private val layoutManager: LinearLayoutManager,
        private val albumDetailHeadBinding: PlayerPageBinding2
    ) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val visibleIndex = layoutManager.findFirstCompletelyVisibleItemPosition()
                playByPosition(albumDetailHeadBinding.listSecondary, visibleIndex)
            }
        }
    }
}
