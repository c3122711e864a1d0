/*
 * Renders one page of a practice album's reading text as a vertical stack of text and image rows,
 * and keeps that page in step with the audio player. newInstance packs the page data into
 * arguments, and onCreate reads them back. onCreateView inflates the binding. onViewCreated fills
 * the content layout, sets titles and theme, registers theme and close listeners, and binds a
 * player handle once the player helper reports it ready. Player progress then drives
 * updateHighlight, which marks the sentence whose time span holds the current position and
 * switches each segment's play flag; hiding, closing or becoming invisible clears the marks. The
 * binding is only valid between onCreateView and onDestroyView, where the listeners are removed
 * and the handle is released.
 */
package com.ximalaya.ting.kid.container.album.practice

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.album.practice.util.PracticeOnCloseClickListener
import com.ximalaya.ting.kid.container.album.practice.util.TextReaderThemeHelper
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumKnowledgeHighLight
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSegmentData
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSentence
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumTrackItem
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticePageContentItem
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.widget.AnimationImageView
import com.ximalaya.ting.kid.widget.BoldClickableSpan
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import app.binding.AnimationBinding
import app.binding.ImageOverlayBinding
import app.binding.PlayerPanelBinding2
import listener.PlayerStateListener
import listener.ProgressListener
import app.core.ImageUrlResizer
import app.device2.ClickThrottle
import app.util4.DeviceInfo2
import app.util4.ImageUtil
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import app.util3.ViewUtils
import kotlin.math.max
import kotlin.math.min

class TextReaderPageFragment : UpstairsFragment(), PracticeOnCloseClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; requireBinding and the binding!! reads
     * rely on being called between those two points.
     */
    private var binding: PlayerPanelBinding2? = null
    private var trackItem: PracticeAlbumTrackItem? = null
    /**
     * Page content in display order. addContentViews turns each item into one child of
     * labelsLayout, so the children returned by segmentViews follow the same order.
     */
    private var contentItems: List<PracticePageContentItem> = emptyList()
    /**
     * Stays null when the caller passed a null or empty list, because newInstance then leaves the
     * key out of the bundle.
     */
    private var knowledgeHighlights: List<PracticeAlbumKnowledgeHighLight>? = null
    /**
     * Applied in sp to every text row by createTextItemView; onCreate replaces it with the
     * argument value whenever arguments exist.
     */
    private var textSize = 20
    /**
     * Zero-based page index. Page 0 shows the album name as title and may show the info label;
     * later pages show the track name and give their first item no top margin.
     */
    private var position = 0
    /**
     * Only used for the page counter in updateTitleBar.
     */
    private var totalPages = 0
    /**
     * Read when addContentViews runs, which attaches it to the layout and to every row. It must
     * therefore be set before onViewCreated; setting it later does not reach views that already
     * exist.
     */
    private var contentClickListener: View.OnClickListener? = null
    /**
     * Assigned in bindPlayer once the player helper is ready. Until then every player-dependent
     * check treats the current media as absent and the state as not playing.
     */
    private var playerHandle: PlayerHandle? = null

    /**
     * Scoped to the parent fragment, so all reader pages under the same parent share one view
     * model and its album detail. requireParentFragment throws if this fragment is not hosted
     * inside a parent fragment.
     */
    private val viewModel: PracticeTextReaderViewModel by viewModels(
        ownerProducer = {
            requireParentFragment()
        }
    )

    /**
     * Shows the play/pause button and hides the info label once any media is loaded and the reader
     * is not closing; otherwise it hides the button. Each time the condition holds it also records
     * a slip event and refreshes the button label.
     */
    private val refreshPlayerAction = {
        if (playerHandle?.currentMedia != null && !TextReaderHelper.isClosing()) {
            binding!!.duration.visibility = View.VISIBLE
            binding!!.infoText.visibility = View.GONE
            PracticeAlbumTracker.trackTextReaderViewSlip(albumDetailsBasicInfo, trackItem)
            updatePlayButton()
        } else {
            binding!!.duration.visibility = View.GONE
        }
    }

    /**
     * A theme value of 2 applies the dark styling; every other value applies the light one.
     */
    private val themeChangeListener = object : TextReaderThemeHelper.OnThemeChange {
        override fun onChange(theme: Int) {
            applyTheme(theme == 2)
        }
    }

    private val requireBinding: PlayerPanelBinding2
        get() = binding!!

    private val albumDetailsBasicInfo: PracticeAlbumDetailsBasicInfo?
        get() = viewModel.albumDetail?.albumInfoResult

    /**
     * Rebuilt from labelsLayout's children on every read, so it includes rows added after the last
     * read. Each child is an item root created by addContentViews.
     */
    private val segmentViews: List<View>
        get() {
            val contentLayout = requireBinding.labelsLayout
            val list = ArrayList<View>()
            val count = contentLayout.childCount
            for (index in 0..<count) {
                list.add(contentLayout.getChildAt(index))
            }
            return list
        }

    fun setContentClickListener(listener: View.OnClickListener?) {
        contentClickListener = listener
    }

    /**
     * On tablets the image is given a width of 327dp converted to pixels; on other devices
     * ViewUtils.setWidth receives 0. A tap opens the image viewer for the same URL and records a
     * paragraph click, unless ClickThrottle reports a rapid click.
     */
    private fun createImageItemView(
        image: PracticePageContentItem.SegmentImage,
        group: ViewGroup
    ): ImageOverlayBinding {
        val imageBinding = ImageOverlayBinding.inflate(LayoutInflater.from(context), group, false)
        val imageView = imageBinding.imageIv
        ViewUtils.setWidth(
            imageView,
            if (DeviceInfo2.isTablet(TingApplication.getTingApplication())) BaseUtil.dp2px(
                TingApplication.getAppContext(),
                327
            ) else 0
        )
        // A missing picUrl becomes an empty string, which is passed to both the viewer dialog and
        // the image loader.
        val picUrl = image.segment.picUrl ?: ""
        imageView.setOnClickListener { v ->
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }

            PracticeImageViewerDialog.newInstance(picUrl).show(childFragmentManager, "ImageViewerDialog")

            PracticeAlbumTracker.trackParagraphClick(
                albumDetailsBasicInfo,
                trackItem,
                image.segment.seqId
            )
        }
        ImageUtil.loadImage(imageBinding.imageIv, ImageUrlResizer.resize(picUrl))
        return imageBinding
    }

    /**
     * Builds one text row. The SegmentTag stored on the text view is what updateHighlight and
     * applyTheme later use to recognise text rows and to locate their text inside the full
     * segment. Knowledge spans are added to the builder before it becomes the view's text.
     */
    private fun createTextItemView(
        data: PracticeAlbumSegmentData,
        displayText: String,
        group: ViewGroup,
        isSegmentStart: Boolean,
        isSegmentEnd: Boolean
    ): AnimationBinding {
        val textBinding = AnimationBinding.inflate(LayoutInflater.from(context), group, false)
        textBinding.textTv.textSize = textSize.toFloat()
        textBinding.textTv.setTag(SegmentTag(data, displayText, isSegmentStart, isSegmentEnd))

        val isDark = TextReaderThemeHelper.isDarkMode()
        applyTextColor(textBinding.textTv, isDark)
        val builder = SpannableStringBuilder()
            .append(displayText)
        highlightKnowledge(builder, displayText, isDark)

        val sentence = data.sentences?.firstOrNull()
        val track = playerHandle?.currentMedia as? ConcreteTrack

        // Compares album ids only, so the flag can appear while any track of this album is
        // current, not only the track shown on this page.
        val playing = (track?.albumId == albumDetailsBasicInfo?.albumId &&
                !TextReaderHelper.isClosing())

        // The flag is only shown on the row that starts a segment, only when the segment has at
        // least one sentence, and always starts in the paused state; updateHighlight switches it
        // to playing later.
        if (isSegmentStart && sentence != null && playing) {
            bindPlayFlag(textBinding.playPauseFlagIv, false, data, sentence)
        } else {
            textBinding.playPauseFlagIv.visibility = View.GONE
        }

        // Set on every text row so that taps on the clickable knowledge spans added by
        // highlightKnowledge can be handled.
        textBinding.textTv.movementMethod = ClickableSpanMovementMethod.getInstance()
        textBinding.textTv.text = builder

        return textBinding
    }

    /**
     * Clears every sentence highlight and, when progressMs is non-null, re-marks the sentence
     * whose [start, end) span contains it. Passing null only clears; hiding the page, losing
     * visibility and closing use this.
     */
    private fun updateHighlight(progressMs: Long?) {
        if (binding == null) return

        // Finds where this row's displayText starts inside segment.fullText, because one segment
        // can be split across rows or pages. Example: for fullText "ABCDEF", a middle row "CD"
        // gives indexOf = 2, and an end row "EF" gives 6 - 2 = 4.
        fun computeLeadingOffset(tag: SegmentTag): Int {
            val fullText = tag.segment.fullText
            val displayText = tag.displayText
            if (displayText.isEmpty()) return 0
            // fullText 为空时无法在全文中定位，当起点计算
            if (fullText.isEmpty()) return 0

            return when {
                tag.isSegmentStart && tag.isSegmentEnd -> {
                    when {
                        // 片段位于全文开头，起点为0
                        fullText.startsWith(displayText) -> 0
                        // 可以忽略的头部文本，起点即为头部文本的长度
                        fullText.endsWith(displayText) &&
                                fullText.length > displayText.length ->
                            fullText.length - displayText.length

                        // 其余情况起始位置为片段在全文中的位置，找不到时为0
                        else -> fullText.indexOf(displayText).takeIf { it >= 0 } ?: 0
                    }
                }

                // 段首片段起点为0，尾部可能被截断，不影响计算
                tag.isSegmentStart -> 0

                // 段中片段从全文中寻找起点，可能没有找到
                !tag.isSegmentEnd -> fullText.indexOf(displayText).takeIf { it >= 0 } ?: 0

                // 段尾片段与全文结尾对齐
                fullText.endsWith(displayText) -> fullText.length - displayText.length

                // 否则取最后一次出现的位置，找不到时为全文长度 - 片段长度
                else -> fullText.lastIndexOf(displayText).takeIf { it >= 0 }
                    ?: (fullText.length - displayText.length).coerceAtLeast(
                        0
                    )
            }
        }

        // These are the same primary colors used by applyTextColor, so resetting the text color
        // keeps the current theme.
        val colorPrimary = ResourceUtils.getColor(
            if (TextReaderThemeHelper.isDarkMode()) {
                R.color.color_FFFFFF
            } else {
                R.color.color_38B166
            }
        )
        val colorHighlight = ResourceUtils.getColor(
            if (TextReaderThemeHelper.isDarkMode()) {
                R.color.color_44CF66
            } else {
                R.color.color_DFFCEB
            }
        )

        // 逐个段落View处理当前句子的高亮
        segmentViews.forEach { v ->
            val view = v.findViewById<TextView>(R.id.text_tv) ?: return@forEach
            val tag = view.tag as? SegmentTag ?: return@forEach

            // 重置背景/文字色
            view.setBackgroundColor(Color.TRANSPARENT)
            view.setTextColor(colorPrimary)

            val spannable = view.text
            if (spannable !is Spannable) return@forEach
            // 移除所有的高亮
            val spans = spannable.getSpans(0, spannable.length, BackgroundColorSpan::class.java)
            spans.forEach { spannable.removeSpan(it) }

            // 没有播放
            if (progressMs == null) return@forEach

            // 未分句无法进行匹配
            val sentences = tag.segment.sentences
                ?: emptyList()
            if (sentences.isEmpty()) return@forEach

            // 计算该View对应的起点 + 终点（基于原文）。
            val offset = computeLeadingOffset(tag)
            // Exclusive end of this row's text within fullText.
            val endInFull = tag.displayText.length + offset

            // 高亮时间区间包含当前进度的句子
            var idxStart = -1
            var idxEnd = -1
            // 规范化到当前View范围
            var highlightStartInView: Int? = null
            var highlightEndInView: Int? = null

            // Each sentence's place in fullText is found by adding up the lengths of the earlier
            // sentence texts. These positions only match the rows when the sentence texts joined
            // in order equal fullText.
            var cursor = 0
            var sentenceLen = 0
            for (sentence in sentences) {
                val effectiveText = sentence.text ?: ""
                sentenceLen = effectiveText.length
                // start is inclusive and end exclusive. Example: sentences "Hi. " (0–1000) and
                // "Bye." (1000–2500) at progress 1200 give idxStart 4 and idxEnd 8. For a row with
                // offset 2 and 4 characters (endInFull 6), hs = 4 and he = 6, which is view range
                // 2..4.
                if (progressMs in sentence.start until sentence.end) {
                    idxStart = cursor
                    idxEnd = cursor + sentenceLen

                    val hs = max(idxStart, offset)
                    val he = min(idxEnd, endInFull)

                    val sInView = hs - offset
                    val eInView = he - offset

                    // Only a non-empty overlap with this row is kept. If the matching sentence
                    // lies outside this row, nothing is highlighted here, but the loop still stops
                    // because the sentence was found.
                    if (sInView < eInView && sInView < tag.displayText.length) {
                        highlightStartInView = sInView
                        highlightEndInView = eInView
                    }

                    // 找到所属句子，停止
                    break
                }
                cursor += sentenceLen
            }
            // 当前播放的是否为本专辑
            val track = playerHandle?.currentMedia as? ConcreteTrack
            val playing =
                track?.albumId == albumDetailsBasicInfo?.albumId &&
                        !TextReaderHelper.isClosing()

            val flagView = v.findViewById<AnimationImageView>(R.id.play_pause_flag_iv)

            // 有要显示的高亮才显示
            if (highlightStartInView != null && highlightEndInView != null &&
                highlightStartInView <= highlightEndInView && spannable.isNotEmpty()
            ) {
                val s = highlightStartInView
                // Clamped so the span never runs past the view's current text.
                val e = highlightEndInView.coerceAtMost(spannable.length)
                spannable.setSpan(
                    BackgroundColorSpan(colorHighlight),
                    s,
                    e,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )

                // sentences[0] is passed so that tapping the flag restarts from the segment's
                // first sentence, not from the highlighted one.
                if (tag.isSegmentStart && playing && flagView != null) {
                    bindPlayFlag(flagView, true, tag.segment, sentences[0])
                } else {
                    flagView?.visibility = View.GONE
                }

                return@forEach
            }

            // No highlight in this row, so a segment-start row shows the static paused flag while
            // the album is playing.
            if (tag.isSegmentStart && playing && flagView != null) {
                bindPlayFlag(flagView, false, tag.segment, sentences[0])
            } else {
                flagView?.visibility = View.GONE
            }
        }
    }

    /**
     * Creates one row per content item in order and records an exposure event for each. The first
     * item of any page after page 0 gets no top margin; every other item gets 20dp.
     */
    private fun addContentViews(layout: LinearLayout) {
        layout.setOnClickListener(contentClickListener)

        contentItems.forEachIndexed { index, item ->
            val root = when (item) {
                is PracticePageContentItem.SegmentText -> {
                    val textBinding = createTextItemView(
                        item.segment,
                        item.displayText,
                        layout,
                        item.isSegmentStart,
                        item.isSegmentEnd
                    )
                    textBinding.textTv.setOnClickListener(contentClickListener)
                    layout.addView(textBinding.root)

                    PracticeAlbumTracker.trackParagraphExposeSlip(
                        albumDetailsBasicInfo,
                        trackItem,
                        item.segment.seqId
                    )

                    textBinding.root
                }

                is PracticePageContentItem.SegmentImage -> {
                    val imageBinding = createImageItemView(item, layout)
                    imageBinding.root.setOnClickListener(contentClickListener)
                    layout.addView(imageBinding.root)

                    // Image rows report through a different tracker method than text rows.
                    PracticeAlbumTracker.trackParagraphExploreSlip(
                        albumDetailsBasicInfo,
                        trackItem,
                        item.segment.seqId
                    )

                    imageBinding.root
                }
            }

            // 非首页的第一项不留上边距
            if (position != 0 && index == 0) {
                ViewUtils.setTopMargin(root, 0)
            } else {
                ViewUtils.setTopMargin(root, BaseUtil.dp2px(TingApplication.getAppContext(), 20))
            }
        }
    }

    /**
     * Ignored on rapid clicks. The dialog is only shown, and the tap only recorded, when the
     * context is a FragmentActivity, using that activity's fragment manager.
     */
    private fun showKnowledgeDetail(light: PracticeAlbumKnowledgeHighLight) {
        if (ClickThrottle.isRapidClick()) {
            return
        }

        context?.let {
            if (it is FragmentActivity) {
                PracticeKnowledgePointInfoDialog.newInstance(
                    albumDetailsBasicInfo,
                    trackItem,
                    light.knowledgeId
                ).showIn(it.supportFragmentManager)

                PracticeAlbumTracker.trackKnowledgeTapSlip(
                    albumDetailsBasicInfo,
                    trackItem,
                    light.knowledgeId.toString(),
                    light.knowledgeName,
                    light.knowledgeTypeName,
                )
            }
        }
    }

    /**
     * The drawable id is cached in the view's tag so that repeated calls from progress updates
     * only change the image and paused state when the state actually differs. The click listener
     * is replaced on every call, so it always uses the latest segment and sentence.
     */
    private fun bindPlayFlag(
        view: AnimationImageView,
        playing: Boolean,
        data: PracticeAlbumSegmentData,
        sentence: PracticeAlbumSentence
    ) {
        if (view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
        }

        val tag = view.tag as? Int
        if (playing) {
            // 播放中显示动画
            if (tag == null || tag != R.drawable.xm_ic_practice_voice_play) {
                view.setImageResource(R.drawable.xm_ic_practice_voice_play)
                view.setTag(R.drawable.xm_ic_practice_voice_play)
                view.setPaused(false)
            }
        } else {
            // 暂停时显示静态图标
            if (tag == null || tag != R.drawable.xm_ic_practice_voice_pause) {
                view.setImageResource(R.drawable.xm_ic_practice_voice_pause)
                view.setTag(R.drawable.xm_ic_practice_voice_pause)
                view.setPaused(true)
            }
        }

        view.setOnClickListener {
            // 播放中点击则暂停
            if (!view.isPaused()) {
                playerHandle?.pause()
                view.setImageResource(R.drawable.xm_ic_practice_voice_pause)
                view.setTag(R.drawable.xm_ic_practice_voice_pause)
                view.setPaused(true)
                return@setOnClickListener
            }

            // 暂停时点击，从该句开始播放
            val seconds = (sentence.start / 1000).toInt() + 1

            val track = playerHandle?.currentMedia as? ConcreteTrack
            // Seeking is only used when this page's track is current and already playing; in every
            // other case playback is started through TextReaderHelper at the same position.
            if (track?.trackId == trackItem?.recordId) {
                if (playerHandle?.playerState?.isPlaying == true) {
                    playerHandle?.seekTo(seconds)
                } else {
                    TextReaderHelper.onTrackClick(
                        albumDetailsBasicInfo,
                        trackItem,
                        seconds
                    )
                }
            } else {
                TextReaderHelper.onTrackClick(
                    albumDetailsBasicInfo,
                    trackItem,
                    seconds
                )
            }

            PracticeAlbumTracker.trackParagraphActionClick(albumDetailsBasicInfo, trackItem, "播放", data.seqId)
        }
    }

    /**
     * Updates the cover, info label and title colors, then recolors only the rows tagged with
     * SegmentTag. Sentence highlight colors are chosen again on the next updateHighlight call;
     * existing knowledge span colors are left as they are.
     */
    private fun applyTheme(isDark: Boolean) {
        if (isDark) {
            requireBinding.cover.setImageResource(R.drawable.xm_ic_practice_panel_cover_dark)
            requireBinding.infoText.setTextColor(Color.WHITE)
            requireBinding.infoText.setBackgroundResource(R.drawable.xm_rect_corner8_coverlabel_dark)
            requireBinding.infoText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.xm_ic_coverlabel_study,
                0,
                0,
                0
            )
        } else {
            requireBinding.cover.setImageResource(R.drawable.xm_ic_practice_panel_cover_light)
            requireBinding.infoText.setTextColor(
                ResourceUtils.getColor(R.color.color_2B343B)
            )
            requireBinding.infoText.setBackgroundResource(R.drawable.xm_rect_corner8_coverlabel)
            requireBinding.infoText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.xm_ic_coverlabel_vip,
                0,
                0,
                0
            )
        }

        val subTextColor: Int = if (isDark) {
            ResourceUtils.getColor(R.color.color_EEF1F8)
        } else {
            ResourceUtils.getColor(R.color.color_667483)
        }

        requireBinding.extraText.setTextColor(subTextColor)
        requireBinding.description.setTextColor(subTextColor)
        requireBinding.subtitle.setTextColor(
            ResourceUtils.getColor(
                if (isDark) {
                    com.dortevio.ta_yxp_ac_sdk.R.color.white
                } else {
                    R.color.color_2B343B
                }
            )
        )

        segmentViews.forEach {
            val tv = it.findViewById<TextView>(R.id.text_tv)
            if (tv != null && tv.tag is SegmentTag) {
                applyTextColor(tv, isDark)
            }
        }
    }

    /**
     * A missing handle or state counts as not playing, so the button then offers to continue.
     */
    private fun updatePlayButton() {
        val playing = playerHandle?.playerState?.isPlaying ?: false
        if (playing) {
            requireBinding.duration.text = "暂停播放"
            requireBinding.duration.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.xm_ic_pause_reader,
                0,
                0,
                0
            )
        } else {
            requireBinding.duration.text = "继续播放"
            requireBinding.duration.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.xm_ic_play_reader,
                0,
                0,
                0
            )
        }
    }

    private fun applyTextColor(view: TextView, isDark: Boolean) {
        val colorRes =
            if (isDark) R.color.color_FFFFFF else R.color.color_38B166

        view.setTextColor(ResourceUtils.getColor(colorRes))
    }

    /**
     * Example: position 0 with 3 total pages shows "1/3页"; the chapter text pairs the track's
     * recordNo with the album's total record count.
     */
    @SuppressLint("SetTextI18n")
    private fun updateTitleBar() {
        requireBinding.description.text = "${position + 1}/${totalPages}页"
        requireBinding.extraText.text =
            "${trackItem?.recordNo}/${albumDetailsBasicInfo?.totalRecordCount}章"
        requireBinding.subtitle.text = trackItem?.recordName
    }

    /**
     * Refreshes once right away so the button reflects media that is already loaded before any
     * callback arrives. The listener objects are anonymous and not stored; onDestroyView releases
     * the handle.
     */
    private fun bindPlayer(handle: PlayerHandle) {
        playerHandle = handle
        refreshPlayerAction()

        handle.addPlayerStateListener(object : PlayerStateListener() {
            override fun onPlayerStateChanged(state: PlayerState) {
                super.onPlayerStateChanged(state)
                refreshPlayerAction()
                updatePlayButton()
                refreshSegmentFlags()
            }

            override fun onMediaChanged(media: Media<*>) {
                super.onMediaChanged(media)
                refreshPlayerAction()
            }
        })

        handle.addProgressListener(object : ProgressListener {
            override fun onProgress(current: Int, total: Int) {

                // Progress for any other track is ignored, so pages of other chapters keep no
                // highlight.
                if ((playerHandle?.currentMedia as? ConcreteTrack)?.trackId !=
                    trackItem?.recordId
                ) {
                    return
                }

                if (!isVisible) {
                    return
                }

                // current is scaled by 1000 to the unit of sentence start and end; bindPlayFlag
                // divides by 1000 to turn a sentence start back into a seek position.
                updateHighlight(current * 1000L)
            }
        })
    }

    /**
     * Only hides flags when playback is not on this album or the reader is closing; showing them
     * again is left to updateHighlight and createTextItemView.
     */
    private fun refreshSegmentFlags() {
        val track = playerHandle?.currentMedia as? ConcreteTrack
        val playing =
            track?.albumId == albumDetailsBasicInfo?.albumId && !TextReaderHelper.isClosing()
        segmentViews.forEach { v ->
            val view = v.findViewById<ImageView>(R.id.play_pause_flag_iv) ?: return@forEach
            if (!playing) {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * Reached through the close listener registered in onViewCreated. The button is re-evaluated
     * against TextReaderHelper.isClosing, and all sentence highlights are cleared.
     */
    override fun onClose() {
        refreshPlayerAction()
        updatePlayButton()
        updateHighlight(null)
    }

    /**
     * Returns the inflated binding root, so it only works after onCreateView has set the binding.
     */
    override fun getCustomContentView(): ConstraintLayout {
        return requireBinding.root
    }

    override fun getContentLayoutRes(): Int {
        return 0
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * Reads everything newInstance stored. getInt returns 0 for a missing key, so position,
     * totalPages and textSize become 0 if the bundle lacks them.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        arguments?.let {
            trackItem = it.getParcelable(KEY_TRACK_DETAIL)
            // A missing list becomes empty, which leaves the page with no rows.
            contentItems = it.getParcelableArrayList<PracticePageContentItem>(KEY_CONTENT) ?: emptyList()
            knowledgeHighlights =
                it.getParcelableArrayList(KEY_KNOWLEDGE_POINT)
            textSize = it.getInt(KEY_TEXT_SIZE)
            position = it.getInt(ARG_POSITION)
            totalPages = it.getInt(ARG_TOTAL_PAGE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // Inflated before super.onCreateView so that getCustomContentView, which dereferences the
        // binding, can return its root if the base class asks for it.
        binding = PlayerPanelBinding2.inflate(inflater, group, false)
        return super.onCreateView(inflater, group, bundle)
    }

    /**
     * Undoes the registrations from onViewCreated and drops the binding, so later player callbacks
     * must not reach code that dereferences it.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        playerHandle?.release()
        TextReaderHelper.removeCloseListener(this)
        TextReaderThemeHelper.removeListener(themeChangeListener)

        binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Clears highlights whenever the fragment is hidden; showing it again waits for the
            // next progress update.
            updateHighlight(null)
        }
    }

    override fun isChild(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The callback can arrive after this method returns, so code below it may still see a null
        // playerHandle. handle!! requires the helper to pass a non-null handle.
        TingApplication.getTingApplication().getPlayerHelper().whenPlayerReady { handle ->
            bindPlayer(handle!!)
        }
        // Pushes the footer below the status bar when a height is reported.
        val statusBarHeight = ScreenUtils.getStatusBarHeight()
        if (statusBarHeight > 0) {
            val toolbarLayout = requireBinding.footer
            ViewUtils.setTopMargin(toolbarLayout, statusBarHeight)
        }
        val contentLayout = requireBinding.labelsLayout
        addContentViews(contentLayout)
        setContainerBackgroundColor(0)
        showLoading2()
        if (position == 0) {
            val titleView = requireBinding.title
            titleView.text = albumDetailsBasicInfo?.albumName
            val title2View = requireBinding.subtitle
            title2View.visibility = View.VISIBLE
            requireBinding.subtitle.text = trackItem?.recordName
        } else {
            requireBinding.infoText.visibility = View.GONE
            val titleView = requireBinding.title
            titleView.text = trackItem?.recordName
            val title2View = requireBinding.subtitle
            title2View.visibility = View.GONE
        }
        // The info label is shown only on page 0 of the record numbered 1, and only if no media is
        // loaded at this point. refreshPlayerAction hides it again once media appears.
        val isFirst = trackItem?.recordNo == 1
        val showLabel = if (isFirst) {
            if (position == 0) {
                playerHandle?.currentMedia == null
            } else {
                false
            }
        } else {
            false
        }
        if (showLabel) {
            requireBinding.infoText.visibility = View.VISIBLE
        } else {
            requireBinding.infoText.visibility = View.GONE
        }
        // Tapping the cover behaves like pressing back.
        requireBinding.cover.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                sendKeyBackEvent()
            }
        })
        updateTitleBar()
        applyTheme(TextReaderThemeHelper.isDarkMode())
        TextReaderThemeHelper.addListener(themeChangeListener)
        // Does nothing until a handle is bound. When not playing, an error state calls retry and
        // any other state calls resume; each action records its own tracking label.
        requireBinding.duration.setOnClickListener { v ->
            val handle = playerHandle ?: return@setOnClickListener

            if (handle.playerState?.isPlaying == true) {
                handle.pause()
                PracticeAlbumTracker.trackTextReaderActionClick(
                    albumDetailsBasicInfo,
                    trackItem,
                    "暂停"
                )
            } else {
                if (handle.playerState.isError) handle.retry() else handle.resume()
                PracticeAlbumTracker.trackTextReaderActionClick(
                    albumDetailsBasicInfo,
                    trackItem,
                    "播放"
                )
            }
        }
        // Registered last, once the views it refreshes exist; removed again in onDestroyView.
        TextReaderHelper.addCloseListener(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Losing user visibility clears highlights; the progress listener also skips updates while
        // isVisible is false.
        if (!isVisibleToUser) {
            updateHighlight(null)
        }
    }

    /**
     * Makes every occurrence of a known knowledge name in text bold, colored and clickable, and
     * records one exposure per marked occurrence. Items whose name is null or blank are dropped
     * first.
     */
    private fun highlightKnowledge(
        builder: SpannableStringBuilder,
        text: String,
        isDark: Boolean
    ) {
        val knowledgeAll = knowledgeHighlights ?: emptyList()
        val knowledgeFiltered = ArrayList<PracticeAlbumKnowledgeHighLight>()
        for (item in knowledgeAll) {
            val name = item.knowledgeName
            if (name == null || name.isBlank()) continue

            knowledgeFiltered.add(item)
        }

        if (knowledgeFiltered.isEmpty()) {
            return
        }

        val highlightColor =
            if (isDark) {
                ResourceUtils.getColor(R.color.color_F3EB33)
            } else {
                ResourceUtils.getColor(R.color.color_FFEA38)
            }

        // Keys are trimmed names. When two items share a trimmed name, the later item replaces the
        // earlier one.
        val knownMap = knowledgeFiltered.associateBy { it.knowledgeName!!.trim() }

        val keywords = knownMap.keys.toList()
        if (keywords.isEmpty()) {
            return
        }

        // Escaped so that names containing regex characters match literally. Matching is
        // case-sensitive, and alternatives are tried in key order. Example: with keys "sun" then
        // "sunflower", the text "sunflower" yields only "sun" at 0..2.
        val pattern = Regex(keywords.joinToString("|") { Regex.escape(it) })

        val matches = pattern.findAll(text)
            .map { Pair(it.range, it.value) }
            .toList()
        if (matches.isEmpty()) {
            return
        }

        // 按起点升序，起点相同时较长的匹配优先
        val sortedMatches = matches.sortedWith(
            compareBy<Pair<IntRange, String>> { it.first.first }
                .thenByDescending { it.first.last - it.first.first }
        )

        // 已高亮的区间，与之重叠的匹配不再处理
        val occupied = ArrayList<IntRange>()
        for ((range, name) in sortedMatches) {
            if (occupied.any { rangesOverlap(it, range) }) continue

            // The matched text is always one of the literal keys, so this lookup finds the item.
            val light = knownMap[name] ?: continue
            occupied.add(range)

            val span = BoldClickableSpan(object : View.OnClickListener {
                override fun onClick(v: View) {
                    showKnowledgeDetail(light)
                }
            })
            span.setColor(highlightColor)
            // IntRange.last is inclusive while setSpan takes an exclusive end, hence the + 1.
            builder.setSpan(
                span,
                range.first,
                range.last + 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )

            PracticeAlbumTracker.trackKnowledgeExposeSlip(
                albumDetailsBasicInfo,
                trackItem,
                light.knowledgeId.toString(),
                light.knowledgeName,
                light.knowledgeTypeName,
            )
        }
    }

    /**
     * Inclusive ranges overlap when each starts no later than the other ends. Example: 0..2 and
     * 2..5 overlap; 0..2 and 3..5 do not.
     */
    private fun rangesOverlap(a: IntRange, b: IntRange) = a.first <= b.last && a.last >= b.first

    @Keep
    data class SegmentTag(
        val segment: PracticeAlbumSegmentData,
        val displayText: String,
        val isSegmentStart: Boolean,
        val isSegmentEnd: Boolean
    )

    companion object {
        private const val KEY_TRACK_DETAIL = "key_track_detail"
        private const val KEY_CONTENT = "key_content"
        private const val KEY_TEXT_SIZE = "key_text_size"
        private const val ARG_POSITION = "arg_position"
        private const val ARG_TOTAL_PAGE = "arg_total_page"
        private const val KEY_KNOWLEDGE_POINT = "key_knowledge_highlight_content"

        /**
         * Packs the page data into arguments for onCreate. The content is copied into an ArrayList
         * for the bundle, and the knowledge list is only added when it is non-null and non-empty.
         */
        fun newInstance(
            item: PracticeAlbumTrackItem?,
            content: List<PracticePageContentItem>,
            textSize: Int,
            position: Int,
            totalPage: Int,
            list: List<PracticeAlbumKnowledgeHighLight>?
        ): TextReaderPageFragment {
            val fragment = TextReaderPageFragment()

            val bundle = Bundle()

            bundle.putParcelable(KEY_TRACK_DETAIL, item)
            bundle.putParcelableArrayList(KEY_CONTENT, ArrayList(content))
            bundle.putInt(KEY_TEXT_SIZE, textSize)
            bundle.putInt(ARG_POSITION, position)
            bundle.putInt(ARG_TOTAL_PAGE, totalPage)

            if (!list.isNullOrEmpty()) {
                bundle.putParcelableArrayList(
                    KEY_KNOWLEDGE_POINT,
                    ArrayList(list)
                )
            }

            fragment.arguments = bundle

            return fragment
        }
    }
}
