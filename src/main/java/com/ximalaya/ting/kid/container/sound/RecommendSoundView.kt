/*
 * Shows one recommended sound as a cover, title, play count, duration and play button, and
 * forwards taps to callbacks set by its owner. The binding is inflated once in init, where the
 * cover gets rounded corners and the click handlers are wired. setSoundInfo later fills the views
 * and stores the info that those callbacks receive. The play button's selected state, set through
 * setPlayState, is what the play callback reports as isPlaying.
 */
package com.ximalaya.ting.kid.container.sound

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.domain.model.sound.RecommendSoundInfo
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import databinding.RecommendSoundViewBinding
import app.util3.DateTimeUtils
import app.util3.NumberUtils
import app.util3.ViewUtils
import app.core.ImageUrlResizer
import app.util4.ResourceUtils

class RecommendSoundView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val binding: RecommendSoundViewBinding?
    private var soundInfo: RecommendSoundInfo? = null

    /**
     * Callbacks default to no-ops, so taps before a setter is called do nothing.
     */
    private var coverClickListener: (RecommendSoundInfo?) -> Unit = {}
    private var contentClickListener: (RecommendSoundInfo?) -> Unit = {}
    private var playClickListener: (RecommendSoundInfo?, isPlaying: Boolean) -> Unit = { _, _ -> }

    init {
        binding = RecommendSoundViewBinding.inflate(LayoutInflater.from(context), this, true).also {
            it.imgAlbumCover.also { cover ->
                ViewUtils.setCornerRadius(cover, ResourceUtils.getDimensionPixelSize(R.dimen.item_voice_cover_radius))
            }
        }
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding?.run {
            // The cover is handled like the rest of the item content
            imgAlbumCover.setOnClickListener {
                contentClickListener(soundInfo)
            }
            layoutContent.setOnClickListener {
                contentClickListener(soundInfo)
            }
            imgPlay.setOnClickListener {
                // Reports the button's selected state as set by setPlayState, not a value read
                // from the player.
                playClickListener(soundInfo, imgPlay.isSelected)
            }
        }
    }

    fun setOnItemContentClickListener(clickListener: (RecommendSoundInfo?) -> Unit) {
        contentClickListener = clickListener
    }

    fun setOnItemCoverClickListener(clickListener: (RecommendSoundInfo?) -> Unit) {
        coverClickListener = clickListener
    }

    fun setOnItemPlayClickListener(clickListener: (RecommendSoundInfo?, isPlaying: Boolean) -> Unit) {
        this.playClickListener = clickListener
    }

    fun setSoundInfo(info: RecommendSoundInfo?) {
        this.binding ?: return
        // The info is stored before the null check, so a null clears what later taps pass on but
        // leaves the views showing the previous item.
        this.soundInfo = info
        info ?: return
        this.binding?.run {
            tvTitle.text = info.audioTitle
            // Missing counts and durations are shown as formatted zeros.
            tvPlayCount.text = NumberUtils.formatCountCn(info.playCount ?: 0)
            tvDuration.text = DateTimeUtils.formatHms(info.duration ?: 0)
            imgAlbumCover.setAlbumInfo(
                AlbumTagInfo(
                    cover = ImageUrlResizer.resizeThumb(info.albumCover),
                    albumId = -1L,
                    labelType = info.labelType
                )
            )
        }
    }

    fun getBinding(): RecommendSoundViewBinding? {
        return binding
    }

    fun setPlayState(isPlaying: Boolean) {
        binding?.imgPlay?.isSelected = isPlaying
    }
}
