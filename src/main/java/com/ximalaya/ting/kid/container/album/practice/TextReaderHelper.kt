/*
 * Keeps per-album reading progress for a practice text reader and opens that reader with a
 * resolved track and paragraph. Progress comes from a network flow when a child account is logged
 * in, or from a JSON list stored in MMKV. During playback, updateDocProgress maps a second to a
 * segment and character range via locateProgress, pushes it to the PlayerDocAdapter and scrolls
 * the list only when the paragraph or range changed since the previous call. All state is
 * process-wide: reset() clears the remembered paragraph and range for a new document, and the
 * closing flag and close listeners are shared by every caller.
 */
package com.ximalaya.ting.kid.container.album.practice

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.CommonTipsBinding
import app.util2.LandModeHelper
import app.util2.PreferenceStore
import app.util4.JsonUtil
import app.util4.ScreenUtils
import app.util4.doOnError
import app.util4.doOnNext
import com.talreto.common.android.lib.widget.CommonDialog
import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.album.practice.util.PracticeOnCloseClickListener
import com.ximalaya.ting.kid.container.player.PlayerDocAdapter
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumReadingProgress
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSegmentData
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumTrackItem
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.fragmentui.BaseFragment
import com.ximalaya.ting.kid.service.flow.FlowApi
import playback.AlbumPlayHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn

object TextReaderHelper {
    /**
     * Every entry is notified on each setClosing call; addCloseListener keeps entries unique.
     */
    private val closeListeners = mutableListOf<PracticeOnCloseClickListener>()
    private var closing = false
    /**
     * Paragraph index from the previous updateDocProgress call; -1 means none yet, so the first
     * located position always counts as changed and scrolls.
     */
    var lastParagraphIndex = -1
    /**
     * Range from the previous call, compared by value to decide whether to scroll.
     */
    var lastHighlightRange: IntRange? = null
    /**
     * Gson type token for the generic list, so stored JSON deserializes into progress objects
     * rather than untyped maps.
     */
    private val localReadingProgressListType =
        object : TypeToken<MutableList<PracticeAlbumReadingProgress>>() {}.type

    /**
     * Result of locateProgress: the matched segment, its index in the segment list and the active
     * sentence's character range within that segment's fullText.
     */
    data class DocProgressResult(
        val segment: PracticeAlbumSegmentData,
        val paragraphIndex: Int,
        val highlightRange: IntRange?
    )

    /**
     * Reads and parses the whole stored list on every call; returns null for non-positive ids or
     * when the album has no saved entry.
     */
    fun findLocalProgress(albumId: Long): PracticeAlbumReadingProgress? {
        if (albumId <= 0) return null
        return getLocalReadingProgressList().firstOrNull { it.albumId == albumId }
    }

    /**
     * Upserts the album's entry and rewrites the whole list; non-positive album ids and blank
     * paragraph ids are ignored.
     */
    fun saveLocalReadingProgress(
        albumId: Long,
        recordId: Long,
        paragraphText: String?,
        paragraphId: String
    ) {
        if (albumId <= 0 || paragraphId.isBlank()) return

        val progressList = getLocalReadingProgressList()
        val nextProgress = PracticeAlbumReadingProgress(
            true,
            recordId,
            paragraphId,
            paragraphText,
            albumId
        )

        // Replacing the first match instead of appending keeps one entry per album for writes made
        // here.
        val index = progressList.indexOfFirst { it.albumId == albumId }
        if (index >= 0) {
            progressList[index] = nextProgress
        } else {
            progressList.add(nextProgress)
        }
        saveReadingProgressList(progressList)
    }

    /**
     * Exceptions thrown while building or starting the intent are swallowed, so a failed launch
     * does nothing; CLEAR_TOP removes activities above an existing instance of the target.
     */
    fun startReaderActivity(activity: BaseActivity, albumId: Long, trackId: Long, paragraphId: String?) {
        if (albumId <= 0) return
        try {
            val intent = Intent(activity, PracticeTextReaderFragment::class.java)
            intent.putExtra("arg_album_id", albumId)
            intent.putExtra("arg_track_id", trackId)
            if (!TextUtils.isEmpty(paragraphId)) {
                intent.putExtra("arg_para_id", paragraphId)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startIntentForResult(intent)
        } catch (_: Exception) { }
    }

    /**
     * An explicit paragraph skips the progress lookup; otherwise the launch happens in the fetch
     * callback. Example: trackId 0 with saved record 42 and paragraph "p7" opens track 42 at "p7";
     * trackId 5 with the same progress opens track 5 with no paragraph.
     */
    fun openReader(activity: BaseActivity, albumId: Long, trackId: Long, paragraphId: String?) {
        if (albumId <= 0) return
        if (!paragraphId.isNullOrBlank()) {
            startReaderActivity(activity, albumId, trackId, paragraphId)
            return
        }

        fetchReadingProgress(albumId) { progress ->
            val resolvedTrackId = when {
                // A positive caller track wins over the saved record; with neither, track id 0 is
                // passed.
                trackId > 0 -> trackId
                progress != null -> progress.lastRecordId
                else -> 0L
            }
            // The saved paragraph is reused only when the resolved track is the saved record; any
            // other track opens without a paragraph.
            val resolvedParagraphId = if (progress != null && resolvedTrackId == progress.lastRecordId) {
                progress.lastParagraphId
            } else {
                null
            }
            startReaderActivity(activity, albumId, resolvedTrackId, resolvedParagraphId)
        }
    }

    /**
     * Invalid ids yield null at once and a non-child login yields the local copy at once;
     * otherwise the server value is delivered, with the local copy as the result when the flow
     * errors.
     */
    fun fetchReadingProgress(albumId: Long, onSuccess: (PracticeAlbumReadingProgress?) -> Unit) {
        if (albumId <= 0) {
            onSuccess(null)
            return
        }

        if (!AccountManager.getInstance().isLoggedInWithChild) {
            onSuccess(findLocalProgress(albumId))
            return
        }

        FlowApi.getPracticeReadingProgress(albumId)
            .doOnNext {
                onSuccess(it.data)
            }
            .doOnError {
                onSuccess(findLocalProgress(albumId))
            }
            .launchIn(MainScope()).start()
    }

    /**
     * Null info or track does nothing; a locked track hands the album id to
     * SvipBuyDialogBottom.newInstance when the current activity is a FragmentActivity, and an open
     * track starts playback at its list index.
     */
    fun onTrackClick(
        info: PracticeAlbumDetailsBasicInfo?,
        track: PracticeAlbumTrackItem?,
        index: Int
    ) {
        if (info == null) return
        if (track == null) return
        if (!isTrackAccessible(info, track)) {
            val activity = TingApplication.getInstance().currentActivity as? FragmentActivity
                ?: return
            SvipBuyDialogBottom.newInstance(
                activity,
                info.albumId,
                "listenAndRead"
            )
            return
        }

        AlbumPlayHelper.startPlayback(
            info.albumId,
            track.recordId,
            index,
            false
        )
    }

    /**
     * Scans segments in order and returns the first sentence whose start-inclusive, end-exclusive
     * window contains nowMs. Offsets are cumulative sentence text lengths within the segment.
     * Example: "Hi. " at 0–1000 ms and "Bye." at 1000–2000 ms with nowMs 1500 give cursor 4 and
     * range 4 until 8.
     */
    fun locateProgress(
        segments: List<PracticeAlbumSegmentData>,
        nowMs: Long
    ): DocProgressResult? {
        segments.forEachIndexed { segmentIndex, segment ->
            val sentences = segment.sentences ?: emptyList()
            if (sentences.isEmpty()) {
                // Returning from the lambda only skips to the next segment.
                return@forEachIndexed
            }

            var cursor = 0

            sentences.forEach { sentence ->
                val start = sentence.start.toLong()
                val end = sentence.end.toLong()
                // Because the end is exclusive, a time exactly on a boundary belongs to the later
                // sentence.
                val isActive = nowMs < end && start <= nowMs
                if (isActive) {
                    // Only the end is clamped to fullText; the start is the raw cursor.
                    val localEnd = (cursor + sentence.text.orEmpty().length)
                        .coerceAtMost(segment.fullText.length)
                    // Non-local return that ends the whole scan.
                    return DocProgressResult(
                        segment = segment,
                        paragraphIndex = segmentIndex,
                        highlightRange = cursor until localEnd
                    )
                }
                cursor += sentence.text.orEmpty().length
            }
        }

        // No sentence covers the time, for example in a gap or after the last sentence;
        // updateDocProgress then changes nothing.
        return null
    }

    /**
     * The position arrives in whole seconds, so nowMs moves in 1000 ms steps. The adapter is
     * updated on every located position, while scrolling waits for a change.
     */
    fun updateDocProgress(
        recyclerView: RecyclerView,
        segments: List<PracticeAlbumSegmentData>,
        positionSec: Int,
        ignoreHighlight: Boolean
    ) {
        val adapter = recyclerView.adapter as? PlayerDocAdapter ?: return
        val nowMs = positionSec * 1000L
        val result = locateProgress(segments, nowMs) ?: return

        // Index of the character right after the highlight, clamped to the text length, or -1 if
        // the range is null; range 4..7 in a 20-character text gives 8.
        val pendingIndex = result.highlightRange
            ?.let { (it.last + 1).coerceAtMost(result.segment.fullText.length) }
            ?: -1

        adapter.applyPosition(
            result.paragraphIndex,
            nowMs,
            pendingIndex,
            ignoreHighlight,
            result.highlightRange
        )

        // Both flags are computed before saving, so they compare against the previous call.
        val segmentChanged = result.paragraphIndex != lastParagraphIndex
        val highlightChanged = result.highlightRange != lastHighlightRange
        if (segmentChanged) {
            lastParagraphIndex = result.paragraphIndex
        }
        if (highlightChanged) {
            lastHighlightRange = result.highlightRange
        }

        scrollToParagraph(
            recyclerView = recyclerView,
            index = result.paragraphIndex,
            highlightRange = result.highlightRange,
            shouldScroll = segmentChanged || highlightChanged
        )
    }

    fun reset() {
        lastParagraphIndex = -1
        lastHighlightRange = null
    }

    /**
     * Does nothing when the adapter is not a PlayerDocAdapter.
     */
    fun setAdapterExpanded(recyclerView: RecyclerView, expanded: Boolean) {
        val adapter = recyclerView.adapter as? PlayerDocAdapter ?: return
        adapter.setPaused(expanded)
    }

    /**
     * Listeners run on every call, whether the value is true, false or unchanged.
     */
    fun setClosing(value: Boolean) {
        closing = value
        closeListeners.forEach { it.onClose() }
    }

    fun addCloseListener(listener: PracticeOnCloseClickListener) {
        // Duplicate registrations are ignored, so a listener runs once per setClosing.
        if (closeListeners.contains(listener)) return
        closeListeners.add(listener)
    }

    fun removeCloseListener(listener: PracticeOnCloseClickListener) {
        if (!closeListeners.contains(listener)) return
        closeListeners.remove(listener)
    }

    /**
     * Does nothing on a zero-height list. A paragraph whose holder is already laid out is adjusted
     * directly; otherwise the list jumps so the item is at the top and adjusts after layout.
     */
    private fun scrollToParagraph(
        recyclerView: RecyclerView,
        index: Int,
        highlightRange: IntRange?,
        shouldScroll: Boolean
    ) {
        if (!shouldScroll) return

        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val viewportHeight = recyclerView.height - recyclerView.paddingTop - recyclerView.paddingBottom
        if (viewportHeight <= 0) return

        if (recyclerView.findViewHolderForAdapterPosition(index) != null) {
            scrollToHighlight(recyclerView, index, viewportHeight, highlightRange)
            return
        }

        layoutManager.scrollToPositionWithOffset(index, 0)
        // This post plus the one inside postScrollToHighlight defers the adjustment by two frames.
        recyclerView.post {
            postScrollToHighlight(recyclerView, index, viewportHeight, highlightRange)
        }
    }

    /**
     * Brings the line holding the highlight start toward the vertical middle of the padded
     * viewport. The difference is clamped to half the viewport either way, then 10dp is added;
     * with a 1000px viewport, no padding and a line at 900px, dy is 400 plus 10dp.
     */
    private fun scrollToHighlight(
        recyclerView: RecyclerView,
        index: Int,
        viewportHeight: Int,
        highlightRange: IntRange?
    ) {
        val holder = recyclerView.findViewHolderForAdapterPosition(index) ?: return
        val textView = holder.itemView.findViewById<TextView>(R.id.tv_paragraph) ?: return
        val layout = textView.layout ?: return
        val textLength = textView.text?.length ?: 0
        if (textLength <= 0) return

        val preferredTop = recyclerView.paddingTop + viewportHeight / 2
        // A missing or negative range anchors at the first line; otherwise the start is clamped
        // into the text.
        val anchorIndex = if (highlightRange != null && highlightRange.first >= 0) {
            highlightRange.first.coerceIn(0, textLength - 1)
        } else {
            0
        }
        val lineTop = layout.getLineTop(layout.getLineForOffset(anchorIndex))
        // Layout line tops are relative to the text; the added offsets give list coordinates when
        // the TextView is a direct child of the item view.
        val targetTop = holder.itemView.top + textView.top + textView.paddingTop + lineTop
        val dy = (targetTop - preferredTop).coerceIn(-viewportHeight / 2, viewportHeight / 2) + BaseUtil.dp2px(
            TingApplication.getAppContext(),
            10
        )
        if (dy != 0) {
            recyclerView.smoothScrollBy(0, dy)
        }
    }

    // Waits for another frame so the holder laid out after the jump is available.
    private fun postScrollToHighlight(
        recyclerView: RecyclerView,
        index: Int,
        viewportHeight: Int,
        highlightRange: IntRange?
    ) {
        recyclerView.post {
            scrollToHighlight(recyclerView, index, viewportHeight, highlightRange)
        }
    }

    /**
     * Null info or track is never accessible; otherwise a free track or an SVIP-authorized album
     * passes.
     */
    fun isTrackAccessible(
        info: PracticeAlbumDetailsBasicInfo?,
        track: PracticeAlbumTrackItem?
    ): Boolean {
        if (info == null) return false
        if (track == null) return false
        return track.isFree || info.isSvipAuthorized
    }

    /**
     * Defaults to enabled when the key was never written.
     */
    fun isTextIllustrationEnabled(): Boolean {
        return PreferenceStore.getMMKV().getBoolean(
            "practice_text_reader_text_illustration_enabled",
            true
        )
    }

    fun setTextIllustrationEnabled(enabled: Boolean) {
        PreferenceStore.getMMKV().putBoolean(
            "practice_text_reader_text_illustration_enabled",
            enabled
        )
    }

    fun isClosing(): Boolean {
        return closing
    }

    fun clearCloseListeners() {
        closeListeners.clear()
    }

    /**
     * The dialog is 50% of the screen width in landscape and 84% otherwise. Texts are set after
     * commit on the same views the dialog shows, and confirming dismisses it and sends a back
     * event to the fragment.
     */
    fun showNotSupportDialog(fragment: BaseFragment?) {
        if (fragment == null) return

        val binding = CommonTipsBinding.inflate(LayoutInflater.from(fragment.context))
        val view = binding.root
        val layoutParams = ViewGroup.LayoutParams(
            (ScreenUtils.getScreenWidth() * (if (LandModeHelper.isLandscapeMode()) 0.5f else 0.84f)).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val dialog = CommonDialog.create(view, transparentBackground = true, layoutParams = layoutParams)
        dialog.commitDialog(fragment.getChildFragmentManager(), "showNotSupportPracticeDialog")
        binding.icon.visibility = View.GONE
        binding.message.text = "\u5f53\u524d\u4e13\u8f91\u672a\u5f00\u542f\u5b66\u7ec3\u6a21\u5f0f\u54e6~"
        binding.confirmButton.text = "\u77e5\u9053\u4e86"
        binding.confirmButton.setOnClickListener {
            dialog.dismissAllowingStateLoss()
            fragment.sendKeyBackEvent()
        }
    }

    /**
     * A blank stored value, a wrong type or a parse failure all yield an empty mutable list, so
     * callers can always add to the result.
     */
    private fun getLocalReadingProgressList(): MutableList<PracticeAlbumReadingProgress> {
        val mmkv = PreferenceStore.getMMKV()
        val json = mmkv.getString("practice_local_reading_progress_list_v1", "") ?: ""
        if (json.isBlank()) {
            return mutableListOf()
        }
        return try {
            JsonUtil.fromJsonType(
                json,
                localReadingProgressListType
            ) as? MutableList<PracticeAlbumReadingProgress> ?: mutableListOf()
        } catch (_: Exception) {
            mutableListOf()
        }
    }

    private fun saveReadingProgressList(progressList: List<PracticeAlbumReadingProgress>) {
        val mmkv = PreferenceStore.getMMKV()
        // A null serialization is stored as "[]", which reads back as an empty list.
        mmkv.putString("practice_local_reading_progress_list_v1", JsonUtil.toJson(progressList) ?: "[]")
    }
}
