/*
 * Binds each knowledge card page of a banner to a two-sided card: a front view, and a back with
 * the name, pinyin, content rows and a sound button. convert uses the card's isFront flag to
 * choose which side is visible and rotated, and any tap on either side passes the holder to the
 * dialog's flipCardOf and reports the tap. bindDetails fills the back: it colors text and
 * background by knowledge type, splits long names over two lines with splitLines, and shows a
 * nested KnowledgeCardContentAdapter. playTts collects the name audio and each content row's audio
 * and hands them to TtsPlayer.
 */
package com.ximalaya.ting.kid.container.album.practice.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tts.TtsPlayer
import app.binding.PracticeCardBanperBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.album.practice.PracticeAlbumTracker
import com.ximalaya.ting.kid.container.album.practice.PracticeKnowledgeCardBannerDialog
import com.ximalaya.ting.kid.container.album.practice.ui.PracticeKnowledgeCardView
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeKnowledgeCard
import app.util4.ClickGuard

class PracticeKnowledgeCardBannerAdapter(
    private val basicInfo: PracticeAlbumDetailsBasicInfo?,
    private val albumId: Int,
    private val dialog: PracticeKnowledgeCardBannerDialog,
    items: ArrayList<PracticeKnowledgeCard>
) : BaseQuickAdapter<PracticeKnowledgeCard, BaseViewHolder>(
    R.layout.item_practice_card_banper,
    items
) {
    companion object {
        // Names longer than 8 characters are wrapped onto a second line
        private fun splitLines(text: String, pinyin: String): BannerPinyinHanZiLines {
            val chars = splitChars(text)
            val words = splitWords(pinyin)
            return when {
                // An empty name gives empty first lines and no second line, even when pinyin is
                // present.
                chars.isEmpty() -> BannerPinyinHanZiLines("", "", null, null)
                chars.size <= 8 -> BannerPinyinHanZiLines(pinyin, text, null, null)
                else -> BannerPinyinHanZiLines(
                    words.take(8).joinToString(separator = " "),
                    chars.take(8).joinToString(separator = ""),
                    words.drop(8).joinToString(separator = " "),
                    chars.drop(8).joinToString(separator = "")
                )
            }
        }

        /**
         * Steps by code point so that a surrogate pair counts as one character, not two.
         */
        private fun splitChars(text: String): List<String> {
            if (text.isEmpty()) return emptyList()
            val list = mutableListOf<String>()
            var offset = 0
            while (offset < text.length) {
                val codePoint: Int = text.codePointAt(offset)
                val chars = Character.toChars(codePoint)
                list.add(String(chars))
                offset += Character.charCount(codePoint)
            }

            return list
        }

        private fun splitWords(text: String): List<String> {
            if (text.isBlank()) return emptyList()
            // The full-width comma is padded with spaces so that it becomes its own word. Example:
            // "a，b" gives [a, ，, b].
            return text.trim()
                .replace("，", " ， ")
                .split(Regex("\\s+"))
                .filterNot { it.isBlank() }
        }

        data class BannerPinyinHanZiLines(
            val firstPinyin: String,
            val firstHanZi: String,
            val secondPinyin: String?,
            val secondHanZi: String?
        )
    }

    override fun convert(holder: BaseViewHolder, item: PracticeKnowledgeCard) {
        // The binding is rebuilt on every bind from the recycled item view.
        val binding = PracticeCardBanperBinding.bind(holder.itemView)
        binding.frontCardView.bind(item, true, false)
        binding.firstCard.bind(item, false, false)
        // The lock mask and lock flag are hidden once the card is unlocked.
        binding.backLockMaskView.isGone = item.isUnlocked
        binding.backLockFlagView.isGone = item.isUnlocked
        // Every bind resets both sides to the state isFront describes, with the hidden side
        // rotated edge-on (90 or -90 degrees), so a recycled view does not keep the rotation of a
        // previous card.
        if (item.isFront) {
            binding.frontCardView.isVisible = true
            binding.headerLayout.isVisible = false
            binding.frontCardView.rotationY = 0f
            binding.headerLayout.rotationY = 90f
        } else {
            binding.frontCardView.isVisible = false
            binding.headerLayout.isVisible = true
            binding.frontCardView.rotationY = -90f
            binding.headerLayout.rotationY = 0f
        }
        binding.frontCardView.setOnClickListener {
            if (ClickGuard.noDoubleClick()) return@setOnClickListener
            dialog.flipCardOf(holder)
            PracticeAlbumTracker.trackKnowledgeCardClick(
                albumId, basicInfo, item,
                binding.frontCardView.isVisible, "翻转卡片"
            )
        }
        // This listener is shared by the back header, the secondary area and the content rows, so
        // a tap anywhere on the back acts like a tap on the front.
        val clickListener = View.OnClickListener {
            if (ClickGuard.noDoubleClick()) return@OnClickListener
            dialog.flipCardOf(holder)
            PracticeAlbumTracker.trackKnowledgeCardClick(
                albumId, basicInfo, item,
                binding.frontCardView.isVisible, "翻转卡片"
            )
        }
        binding.headerLayout.setOnClickListener(clickListener)
        binding.secondaryLayout.setOnClickListener(clickListener)
        bindDetails(item, holder, clickListener)
        // Sent on every bind with the side the card currently shows.
        PracticeAlbumTracker.trackKnowledgeCardSlip(albumId, basicInfo, item, item.isFront)
    }

    private fun bindDetails(
        card: PracticeKnowledgeCard,
        holder: BaseViewHolder,
        listener: View.OnClickListener
    ) {
        val ttsBtn = holder.getView<ImageView>(R.id.iv_knowledge_card_banner_sound_play)
        ttsBtn.setOnClickListener {
            // On a locked card the sound button does nothing, with no playback and no tracking.
            if (!card.isUnlocked) return@setOnClickListener
            // playTts uses the layout position at tap time to fetch the item again.
            playTts(holder.layoutPosition, ttsBtn)
            val practiceCard = holder.getView<PracticeKnowledgeCardView>(R.id.front_card_view)
            PracticeAlbumTracker.trackKnowledgeCardClick(
                albumId, basicInfo, card, practiceCard.isVisible, "播放TTS语音"
            )
        }

        // The four name lines and the top color of the gradient all come from the knowledge type.
        val config = PracticeKnowledgeCardView.configForType(card.knowledgeType)
        holder.setTextColor(R.id.tv_knowledge_banner_pinyin_first, config.textColor)
        holder.setTextColor(R.id.tv_knowledge_card_banner_hanzi_first, config.textColor)
        holder.setTextColor(R.id.tv_knowledge_banner_pinyin_second, config.textColor)
        holder.setTextColor(R.id.tv_knowledge_card_banner_hanzi_second, config.textColor)
        // The gradient runs from the type's color at the top to white at the bottom, with 14 dp
        // corners and a 2 dp white border.
        holder.getView<View>(R.id.view_bg).background = GradientDrawable().apply {
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
            colors = intArrayOf(config.backTopColorStart, Color.WHITE)
            cornerRadius = BaseUtil.dp2px(TingApplication.getAppContext(), 14).toFloat()
            setStroke(BaseUtil.dp2px(TingApplication.getAppContext(), 2), Color.WHITE)
        }
        val splitResult =
            splitLines(card.knowledgeName ?: "", card.knowledgePinyin ?: "")
        holder.setText(R.id.tv_knowledge_banner_pinyin_first, splitResult.firstPinyin)
        holder.setText(R.id.tv_knowledge_card_banner_hanzi_first, splitResult.firstHanZi)
        val secondPinyin = splitResult.secondPinyin
        val secondHanZi = splitResult.secondHanZi
        // Only names longer than eight characters set both second values, so shorter names hide
        // the second row.
        val hasSecondLine = secondPinyin != null && secondHanZi != null
        holder.setGone(R.id.tv_knowledge_banner_pinyin_second, !hasSecondLine)
        holder.setGone(R.id.tv_knowledge_card_banner_hanzi_second, !hasSecondLine)
        if (hasSecondLine) {
            holder.setText(R.id.tv_knowledge_banner_pinyin_second, secondPinyin)
            holder.setText(R.id.tv_knowledge_card_banner_hanzi_second, secondHanZi)
        }

        val rvContent = holder.getView<RecyclerView>(R.id.rv_content)
        // A card with no content hides the list. Otherwise a new nested adapter is created on
        // every bind.
        if (!card.content.isNullOrEmpty()) {
            val adapter = KnowledgeCardContentAdapter(card)
            // Tapping a content row has the same effect as tapping the back's other areas.
            adapter.setOnItemClickListener { _, view, _ ->
                listener.onClick(view)
            }
            rvContent.layoutManager = LinearLayoutManager(holder.itemView.context)
            rvContent.adapter = adapter
            rvContent.isVisible = true
        } else {
            rvContent.isVisible = false
        }
    }

    /**
     * Queues the name audio first, then each content row's audio in order, skipping null or blank
     * entries.
     */
    private fun playTts(position: Int, view: ImageView) {
        if (ClickGuard.noDoubleClick()) return
        val item = getItem(position)
        val tts = mutableListOf<String>()
        val nameTts = item.knowledgeNameTts
        if (nameTts != null && !nameTts.isBlank()) {
            tts.add(nameTts)
        }
        item.content?.forEach {
            val ttsAudioUrl = it.ttsAudioUrl
            if (ttsAudioUrl != null && !ttsAudioUrl.isBlank()) {
                tts.add(ttsAudioUrl)
            }
        }
        // Nothing plays when no entry has audio.
        if (tts.isEmpty()) return
        TtsPlayer.play(
            view, tts, R.drawable.container_vector_sound_play, R.drawable.container_vector_sound_pause
        )
    }
}
