/*
 * Binds one row of a knowledge card's content list: a bracketed heading, the body text, a voice
 * button and an optional illustration. Rows with showType 1 are related-event entries whose body
 * starts with their own title in gray bold. convert only reads showTitleLayout, so the list should
 * first pass through updateTitleVisibility, which sets that flag on each item. Tapping the voice
 * button plays the item's TTS audio and reports a tap for the card given to the constructor.
 */
package com.ximalaya.ting.kid.container.album.practice.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.album.practice.PracticeAlbumTracker
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumTrackItem
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeKnowledgeCard
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeKnowledgeCardContent
import tts.TtsPlayer
import app.core.ImageUrlResizer
import app.util4.ClickGuard
import app.util4.ImageUtil
import app.util4.ResourceUtils

class PracticeKnowledgePointContentAdapter(
    private val basicInfo: PracticeAlbumDetailsBasicInfo?,
    private val trackItem: PracticeAlbumTrackItem?,
    private val knowledgeCard: PracticeKnowledgeCard?,
) : BaseQuickAdapter<PracticeKnowledgeCardContent, BaseViewHolder>(R.layout.container_item_practice_knowledge_point_content) {
    override fun convert(holder: BaseViewHolder, item: PracticeKnowledgeCardContent) {
        // The heading row and the voice button both follow showTitleLayout, so a hidden heading
        // also hides the voice button.
        holder.getView<View>(R.id.ll_layout).visibility = if (item.showTitleLayout) View.VISIBLE else View.GONE
        if (item.showTitleLayout) {
            // Related-event rows use a fixed label instead of their own title, because that title
            // already appears in the body; any showType 1 row shows 【相关事件】.
            val title = if (item.showType == 1) "相关事件" else item.title ?: ""
            holder.setText(R.id.tv_title, "【$title】")
        } else {
            // Cleared so that a recycled holder does not keep the heading of an earlier row.
            holder.setText(R.id.tv_title, "")
        }

        val content = holder.getView<TextView>(R.id.tv_content)
        if (item.showType == 1) {
            val first = "${item.title ?: ""}："
            val second = item.content ?: ""

            // For title "A" and content "B" this yields "A：B", and both spans cover only the first
            // two characters, "A：".
            val text = SpannableStringBuilder().apply {
                val tags = arrayOf<Any>(
                    ForegroundColorSpan(
                        ResourceUtils.getColor(R.color.container_ff999999)
                    ),
                    StyleSpan(Typeface.BOLD)
                )

                // Only the leading title part is colored and bold
                val startIndex = length
                append(first)
                tags.forEach {
                    setSpan(it, startIndex, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }

                append(second)
            }
            content.text = SpannedString(text)
        } else {
            content.text = item.content ?: ""
        }

        val voiceIv = holder.getView<ImageView>(R.id.iv_voice)
        val ttsAudioUrl = item.ttsAudioUrl
        if (item.showTitleLayout) {
            // Hidden when the URL is null or blank, so only rows that have audio offer playback.
            voiceIv.visibility = if (ttsAudioUrl.isNullOrBlank()) View.GONE else View.VISIBLE
            voiceIv.setOnClickListener {
                onVoiceClick(item, voiceIv, this, it)
            }
        } else {
            voiceIv.visibility = View.GONE
            // The listener is removed because holders are reused and would otherwise keep the
            // click handler of an earlier item.
            voiceIv.setOnClickListener(null)
        }

        val illustrationIv = holder.getView<ImageView>(R.id.iv_illustration)
        if (item.illustrationUrl.isNullOrBlank()) {
            illustrationIv.visibility = View.GONE
        } else {
            illustrationIv.visibility = View.VISIBLE
            ImageUtil.loadRequest(
                illustrationIv,
                item.illustrationUrl?.let { ImageUrlResizer.resizeAuto(it) }
            )
        }
    }

    private fun onVoiceClick(
        item: PracticeKnowledgeCardContent,
        ivVoice: ImageView,
        adapter: PracticeKnowledgePointContentAdapter,
        view: View,
    ) {
        // Rapid repeated taps are dropped before any playback or tracking happens.
        if (ClickGuard.isFastClick()) {
            return
        }

        // A null URL stops here. The button is visible only for non-blank URLs, so blank ones are
        // not expected to be tapped.
        val ttsAudioUrl = item.ttsAudioUrl ?: return

        TtsPlayer.play(ivVoice, ttsAudioUrl, R.drawable.container_bg_round_mask)
        // Reports the tap with the card passed to the constructor, its id turned into a string,
        // and a fixed action label.
        PracticeAlbumTracker.trackKnowledgeActionTap(
            adapter.basicInfo,
            adapter.trackItem,
            adapter.knowledgeCard?.knowledgeId?.toString(),
            adapter.knowledgeCard?.knowledgeName,
            adapter.knowledgeCard?.knowledgeTypeName,
            "播放TTS语音"
        )
    }

    companion object {
        // Among the "related event" items (showType 1) only the first one shows its title
        fun updateTitleVisibility(list: List<PracticeKnowledgeCardContent>) {
            // Reset on every call, so only the first showType 1 item in the list gets a heading;
            // for example, types [1, 0, 1, 2] give [true, true, false, true].
            var eventTitleShown = false
            for (item in list) {
                val showTitle = when (item.showType) {
                    0 -> {
                        true
                    }
                    1 -> {
                        if (!eventTitleShown) {
                            eventTitleShown = true
                            true
                        } else {
                            false
                        }
                    }
                    else -> {
                        true
                    }
                }
                // Items are changed in place and the adapter is not notified, so call this before
                // the list is set.
                item.showTitleLayout = showTitle
            }
        }
    }

}
