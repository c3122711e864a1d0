/*
 * Shows a track's text segments, one per row with an optional illustration, and highlights the
 * sentence being played in the active row one character at a time. The host passes album and track
 * to setTrack, and a row plus playback time to applyPosition or setPosition. applyPosition finds
 * the sentence whose time window holds that time and sets the active row, the sentence's character
 * range and a target character offset. It then either notifies rows or starts a ValueAnimator that
 * moves progress toward the target. Each frame redraws the visible active row in place through
 * updateItemHighlight, and convert rebuilds rows from the same shared state.
 */
package com.ximalaya.ting.kid.container.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.container.player.PlayerDocItemBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.album.practice.PracticeAlbumTracker
import com.ximalaya.ting.kid.container.album.practice.TextReaderHelper
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSegmentData
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import app.device2.ClickThrottle
import app.navigation.Navigator
import app.core.ImageUrlResizer
import app.util4.ImageUtil
import java.lang.ref.WeakReference
import kotlin.math.floor
import kotlin.math.round

class PlayerDocAdapter : BaseQuickAdapter<PracticeAlbumSegmentData, BaseViewHolder>(
    R.layout.player_doc_item, null
) {

    /**
     * Used with albumDetail for the click navigation and tracking events; setTrack clears the
     * reported seqIds when either one changes.
     */
    var track: ConcreteTrack? = null

    var albumDetail: AlbumDetail? = null

    private val dimColor = Color.parseColor("#74FFFFFF")
    private val highlightColor = Color.WHITE

    /**
     * Row being highlighted, or -1. activeTime is the time last passed to applyPosition, or -1
     * when nothing is active.
     */
    var activePosition = -1
    var activeTime = -1L
    /**
     * Character offset in fullText that the animation moves progress toward, or -1 when no
     * sentence matched.
     */
    var targetOffset = -1
    /**
     * A fractional character index into fullText, not a 0..1 fraction: 13.4 means characters
     * before 13 are lit and character 13 is 40% filled. A value of -1 makes convert light the
     * whole sentence at once.
     */
    var progress: Float = -1f

    private var paused: Boolean = true
    /**
     * Target of the running animation, or -1; applyPosition compares new targets against it to
     * decide whether to restart.
     */
    private var lastTarget = -1f

    /**
     * Current sentence's character range in fullText, end exclusive and clipped to the text
     * length; both are -1 when no sentence matched.
     */
    private var startIndex = -1
    private var endIndex = -1

    /**
     * Sentence range, with an inclusive last index, that the current animation was started for;
     * isSameRange compares against it.
     */
    private var highlightStart = -1
    private var highlightEnd = -1

    private var animator: ValueAnimator? = null
    /**
     * Held weakly so the adapter does not keep a detached list alive; updateItemHighlight needs it
     * to find the visible row.
     */
    private var recyclerViewRef: WeakReference<RecyclerView>? = null
    /**
     * seqIds whose slip event was already sent for the current album and track.
     */
    private val reportedSeqIds = mutableMapOf<String, Boolean>()

    /**
     * Draws a character in the base color with its leading part, by [progress], in the highlight color.
     */
    class ProgressHighlightSpan(
        private val progress: Float,
        private val highlightColor: Int,
        private val baseColor: Int
    ) : ReplacementSpan() {

        // Copies the paint's font metrics into fm so the replaced character keeps the same line
        // height as the surrounding text.
        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            val width = paint.measureText(text, start, end)
            if (fm != null) {
                val metrics = paint.fontMetricsInt
                fm.ascent = metrics.ascent
                fm.descent = metrics.descent
                fm.top = metrics.top
                fm.bottom = metrics.bottom
                fm.leading = metrics.leading
            }
            return round(width).toInt()
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val width = paint.measureText(text, start, end)
            val eased = progress.coerceIn(0f, 1f)
            val fillWidth = width * eased

            val previousColor = paint.color
            paint.color = baseColor
            // The whole glyph is drawn in the base color, then drawn again in the highlight color
            // clipped to its left fillWidth pixels; a 20 px glyph at progress 0.25 gets its left 5
            // px highlighted.
            canvas.drawText(text, start, end, x, y.toFloat(), paint)

            if (fillWidth > 0f) {
                val save = canvas.save()
                canvas.clipRect(x, top.toFloat(), x + fillWidth, bottom.toFloat())
                try {
                    paint.color = highlightColor
                    canvas.drawText(text, start, end, x, y.toFloat(), paint)
                } finally {
                    canvas.restoreToCount(save)
                }
            }
            // The paint is shared with the rest of the text layout, so its color must be put back.
            paint.color = previousColor
        }
    }

    /**
     * Binds a row from the adapter's shared highlight state, so any row can be redrawn by a notify
     * call at any time.
     */
    override fun convert(holder: BaseViewHolder, item: PracticeAlbumSegmentData) {
        val binding = PlayerDocItemBinding.bind(holder.itemView)
        val position = holder.layoutPosition
        val isActive = position == activePosition
        binding.text.setTextColor(dimColor)
        val fullText = item.fullText
        // Plain dim text when the row is not active, has no playback time or has no text.
        if (!isActive || activeTime < 0 || fullText.isEmpty()) {
            binding.text.paint.setSubpixelText(true)
            binding.text.text = fullText
        } else {
            val start = startIndex
            val end = endIndex
            if (start < 0) {
                binding.text.paint.setSubpixelText(true)
                binding.text.text = fullText
            } else if (end <= start) {
                binding.text.paint.setSubpixelText(true)
                binding.text.text = fullText
            } else {
                // Sentence offsets come from summed sentence texts, so the end may run past
                // fullText and is clipped.
                val clippedEnd = end.coerceAtMost(fullText.length)
                if (progress >= 0f) {
                    binding.text.paint.setSubpixelText(false)
                    setHighlightText(binding, fullText, start, clippedEnd)
                } else {
                    val spannable = SpannableString(fullText)
                    spannable.setSpan(
                        ForegroundColorSpan(highlightColor),
                        start,
                        clippedEnd.coerceAtMost(fullText.length),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    binding.text.text = spannable
                }
            }
        }

        val picUrl = item.picUrl
        val hasIllus = !picUrl.isNullOrBlank()
        if (hasIllus && TextReaderHelper.isTextIllustrationEnabled()) {
            binding.imageIv.visibility = View.VISIBLE
            ImageUtil.loadImage(binding.imageIv, item.picUrl?.let { ImageUrlResizer.resizeThumb(it) })
        } else {
            binding.imageIv.visibility = View.GONE
        }

        // Opens the text reader at this segment only when the context is a BaseActivity and album
        // and track are both set; rapid repeat taps are dropped.
        holder.itemView.setOnClickListener {
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            val activity = context as? BaseActivity ?: return@setOnClickListener
            val album = albumDetail ?: return@setOnClickListener
            val currentTrack = track ?: return@setOnClickListener
            Navigator.openTextReader(activity, album.id, currentTrack.trackId, item.seqId)
            PracticeAlbumTracker.trackPlayPicClick(albumDetail, track?.trackId, hasIllus)
        }

        val seqId = item.seqId
        if (!seqId.isNullOrBlank()) {
            // put returns the previous value, so it is non-null when this seqId was already
            // reported; the slip event fires once per seqId until setTrack clears the map.
            val isNotBounded = reportedSeqIds.put(seqId, true) != null
            if (isNotBounded) {
                return
            }
            PracticeAlbumTracker.trackPlayPicSlip(albumDetail, track?.trackId, hasIllus)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerViewRef = WeakReference(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerViewRef = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Recycling the active row stops its animation, since the update listener could no longer find
     * a view to redraw.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        if (holder.layoutPosition == activePosition) {
            cancelAnimation()
        }
    }

    /**
     * Lights baseStart..currentIndex fully and fills the next character partially. With range
     * 10..20 and progress 13.4, characters 10–12 are lit and character 13 is 40% filled. A
     * progress of 5 is clamped to 10 and lights nothing, while 20 lights 10–19.
     */
    fun setHighlightText(
        binding: PlayerDocItemBinding,
        fullText: String,
        baseStart: Int,
        baseEnd: Int
    ) {
        val readPosition = progress.coerceIn(baseStart.toFloat(), baseEnd.toFloat())
        val currentIndex = floor(readPosition).toInt().coerceIn(baseStart, baseEnd)
        val charProgress = (readPosition - currentIndex).coerceIn(0f, 1f)
        val spannable = SpannableString(fullText)
        // When the read position is still at the sentence start, no character is fully lit.
        if (currentIndex > baseStart) {
            spannable.setSpan(
                ForegroundColorSpan(highlightColor),
                baseStart,
                currentIndex.coerceAtMost(fullText.length),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        // The character being read is partially filled.
        if (charProgress > 0f && currentIndex < fullText.length && currentIndex < baseEnd) {
            spannable.setSpan(
                ProgressHighlightSpan(charProgress, highlightColor, dimColor),
                currentIndex,
                (currentIndex + 1).coerceAtMost(fullText.length),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        binding.text.text = spannable
    }

    /**
     * Redraws the active row's highlight directly on its bound view without a notify call. It
     * returns false when the row is not active or visible, or when there is no valid sentence or
     * progress, so callers can fall back to notifyItemChanged.
     */
    fun updateItemHighlight(position: Int): Boolean {
        if (position < 0 || position >= itemCount) return false
        if (position != activePosition) return false
        if (activeTime < 0) return false
        val recyclerView = recyclerViewRef?.get() ?: return false
        val holder = recyclerView.findViewHolderForAdapterPosition(position) as? BaseViewHolder
            ?: return false
        val fullText = getItem(position).fullText
        if (fullText.isEmpty()) return false
        if (startIndex < 0 || endIndex <= startIndex) return false
        if (progress < 0f) return false
        val binding = PlayerDocItemBinding.bind(holder.itemView)
        binding.text.paint.setSubpixelText(false)
        setHighlightText(binding, fullText, startIndex, endIndex.coerceAtMost(fullText.length))
        return true
    }

    /**
     * Resetting lastTarget makes the next applyPosition treat any non-negative target as new and
     * start animating.
     */
    fun cancelAnimation() {
        animator?.cancel()
        animator = null
        lastTarget = -1f
    }

    /**
     * Sentence texts are laid end to end to get character offsets, and a sentence matches when
     * start <= time < end. With "Hi." over 0–1000 and "Go on." over 1000–2500, time 1200 gives 3
     * until 9. It returns null when no window holds the time.
     */
    fun findSentenceRange(item: PracticeAlbumSegmentData, time: Long): IntRange? {
        val sentences = item.sentences ?: emptyList()
        if (sentences.isEmpty()) return null

        var charIndex = 0
        for (sentence in sentences) {
            val startTime = sentence.start
            val endTime = sentence.end
            val sentenceText = sentence.text ?: ""
            val len = sentenceText.length
            if (time >= startTime && time < endTime) {
                return charIndex until (charIndex + len).coerceAtMost(item.fullText.length)
            }
            charIndex += len
        }
        return null
    }

    /**
     * Returns the duration and character count (both at least 1) of the first sentence overlapping
     * characters start until end, which gives the per-character speed for the animation.
     */
    fun findSentenceSpan(
        item: PracticeAlbumSegmentData,
        start: Int,
        end: Int
    ): Pair<Long, Int>? {
        var charIndex = 0
        val sentences = item.sentences ?: emptyList()
        for (sentence in sentences) {
            val sentenceText = sentence.text ?: ""
            val sentenceStart = charIndex
            val sentenceEnd = charIndex + sentenceText.length
            if (start < sentenceEnd && end > sentenceStart) {
                val duration = (sentence.end - sentence.start).coerceAtLeast(1L)
                val length = sentenceText.length.coerceAtLeast(1)
                return duration to length
            }
            charIndex = sentenceEnd
        }
        return null
    }

    /**
     * Negative or out-of-range positions are ignored; two valid ones notify the whole block
     * between them, so rows 2 and 5 notify 4 rows starting at 2.
     */
    fun notifyChangedRange(first: Int, second: Int) {
        val count = itemCount
        if (count <= 0) {
            return
        }

        val firstValid = first in 0 until count
        val secondValid = second in 0 until count
        when {
            first < 0 && secondValid -> notifyItemChanged(second)
            second < 0 && firstValid -> notifyItemChanged(first)
            firstValid && secondValid -> {
                val start = minOf(first, second)
                val range = maxOf(first, second) - start + 1
                notifyItemRangeChanged(start, range)
            }
            firstValid -> notifyItemChanged(first)
            secondValid -> notifyItemChanged(second)
        }
    }

    /**
     * A null range matches only when no animation range is recorded.
     */
    fun isSameRange(range: IntRange?): Boolean {
        if (range == null) return highlightStart < 0 && highlightEnd < 0
        return highlightStart == range.first && highlightEnd == range.last
    }

    /**
     * Clearing on change lets slip events be reported again for the new track.
     */
    fun setTrack(albumDetail: AlbumDetail?, track: ConcreteTrack?) {
        val albumChanged = this.albumDetail?.id != albumDetail?.id
        val trackChanged = this.track?.trackId != track?.trackId
        if (albumChanged || trackChanged) {
            reportedSeqIds.clear()
        }
        this.albumDetail = albumDetail
        this.track = track
    }

    /**
     * Uses the defaults: paused true, no target override, sentence range looked up from the time.
     */
    fun setPosition(position: Int, time: Long) {
        applyPosition(position, time)
    }

    /**
     * A caller may pass a precomputed sentenceRange and a target character override; the override
     * is clamped into the sentence.
     */
    fun applyPosition(
        position: Int,
        time: Long,
        targetIndexOverride: Int? = null,
        paused: Boolean = true,
        sentenceRange: IntRange? = null
    ) {
        // A negative position or time clears all highlight state and redraws every row, but only
        // if a row was active.
        if (position < 0 || time < 0) {
            cancelAnimation()
            highlightStart = -1
            highlightEnd = -1
            val oldPosition = activePosition
            if (oldPosition >= 0) {
                activePosition = -1
                activeTime = -1
                targetOffset = -1
                progress = -1f
                startIndex = -1
                endIndex = -1
                if (oldPosition in 0 until itemCount) {
                    notifyItemRangeChanged(0, itemCount)
                }
            }
            return
        }
        // An out-of-range row is ignored and the previous state is kept.
        if (position !in 0 until itemCount) {
            return
        }

        val item = getItem(position)
        val range = sentenceRange ?: findSentenceRange(item, time)
        if (range != null) {
            startIndex = range.first
            endIndex = (range.last + 1).coerceAtMost(item.fullText.length)
        } else {
            startIndex = -1
            endIndex = -1
        }

        // With range 3..8 the sentence end is 9, so an override of 12 becomes 9 and an override of
        // 5 stays 5. Without an override the target is 9, and without a range it is always -1,
        // even if an override was given.
        val indexFromTime = targetIndexOverride
            ?: range?.let { (it.last + 1).coerceAtMost(item.fullText.length) }
            ?: -1

        val fallbackEnd = range?.let { (it.last + 1).coerceAtMost(item.fullText.length) }

        val target = when {
            indexFromTime >= 0 && range != null -> {
                val rangeEnd = fallbackEnd
                indexFromTime.coerceIn(range.first, rangeEnd!!)
            }
            fallbackEnd != null -> fallbackEnd
            else -> -1
        }

        this.paused = paused
        val positionChanged = activePosition != position
        val rangeChanged = range != null && !isSameRange(range)
        // Progress restarts at the sentence start only on a new row or sentence; otherwise it
        // keeps its value so an animation in progress continues smoothly.
        if (positionChanged) {
            cancelAnimation()
            progress = range?.first?.toFloat() ?: -1f
        } else if (rangeChanged) {
            cancelAnimation()
            progress = range!!.first.toFloat()
        }

        val oldPosition = activePosition
        activePosition = position
        activeTime = time
        targetOffset = target

        // Animation runs only when paused is true; with false the animator is paused and the rows
        // are just redrawn.
        if (paused) {
            if (positionChanged) {
                notifyChangedRange(oldPosition, position)
            }
            // A target at or behind the current progress snaps progress back to it, with no
            // animation.
            if (target <= progress) {
                progress = target.toFloat()
                if (positionChanged || oldPosition != position) {
                    notifyChangedRange(oldPosition, position)
                } else if (position in 0 until itemCount) {
                    notifyItemChanged(position)
                }
                return
            }
            val running = animator?.isRunning == true
            // Only a forward move of more than 0.01 characters counts as a new target, so repeated
            // calls with the same time do not restart the animation.
            val targetChanged = target.toFloat() > lastTarget + 0.01f
            if (!running || rangeChanged || targetChanged) {
                animateProgress(position, range)
            }
        } else {
            animator?.pause()
            if (positionChanged || oldPosition != position) {
                notifyChangedRange(oldPosition, position)
            } else if (position in 0 until itemCount) {
                notifyItemChanged(position)
            }
        }
    }

    /**
     * Stores the flag, then resumes the animator when it is true and pauses it when false,
     * matching how applyPosition uses its paused argument.
     */
    fun setPaused(paused: Boolean) {
        this.paused = paused
        if (paused) {
            animator?.resume()
        } else {
            animator?.pause()
        }
    }

    /**
     * Animates progress from its current value, floored at 0, to targetOffset. If it is already
     * there, it snaps and redraws in place or notifies the row.
     */
    fun animateProgress(position: Int, range: IntRange?) {
        animator?.cancel()
        val target = targetOffset.toFloat()
        val from = maxOf(progress, 0f)
        if (from >= target) {
            progress = target
            if (!updateItemHighlight(position)) {
                notifyItemChanged(position)
            }
            return
        }

        val item = getItem(position)
        // Characters to cover times the sentence's time per character: moving 3 to 9 in a
        // 6-character sentence lasting 1500 gives 6 × 1500 / 6 = 1500. With no overlapping
        // sentence it is 6 × 80 = 480.
        val charCount = (target - from).toInt().coerceAtLeast(1)
        val span = findSentenceSpan(item, from.toInt(), target.toInt())
        // Per-character duration follows the sentence's timing, else a fixed default.
        val duration = span?.let { (charCount.toFloat() * it.first / it.second).toLong() }
            ?: (charCount * DEFAULT_DURATION_MS).toLong()

        if (range != null) {
            highlightStart = range.first
            highlightEnd = range.last
        } else {
            highlightStart = -1
            highlightEnd = -1
        }

        // One ValueAnimator is reused, with its listeners and values replaced on each start.
        val valueAnimator = animator ?: ValueAnimator.ofFloat(0f, 1f).also {
            animator = it
        }
        // Set after the cancel above, because cancelling a started animator runs its old end
        // listener, which resets lastTarget to -1.
        lastTarget = target
        valueAnimator.removeAllListeners()
        valueAnimator.removeAllUpdateListeners()
        valueAnimator.setFloatValues(from, target)
        valueAnimator.duration = duration.coerceAtLeast(1L)
        valueAnimator.addUpdateListener {
            val value = it.animatedValue as Float
            // Clamped so interpolator overshoot cannot move the highlight outside from..target.
            progress = value.coerceIn(from, target)
            if (position in 0 until itemCount) {
                updateItemHighlight(position)
            }
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // lastTarget is cleared only when this animator is still the adapter's current
                // one.
                if (animator == valueAnimator) {
                    lastTarget = -1f
                }
            }
        })
        valueAnimator.start()
    }

    companion object {
        /**
         * Per-character animation duration in milliseconds when no sentence timing is found.
         */
        private val DEFAULT_DURATION_MS = 80
    }
}
