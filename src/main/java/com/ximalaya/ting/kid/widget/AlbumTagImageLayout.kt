/*
 * Renders one album card from an AlbumTagInfo onto an inflated CardItemBinding2 layout. init hides
 * every optional view. setAlbumInfo then runs the private setters so that each one reveals only
 * what its field warrants: cover load, media-type icon, play count, label icon, level badge, limit
 * title, gold-border margins and left shadow. hideLimit is state shared between setHideLimit and
 * setTitleText, so a label hidden by setHideLimit stays hidden through later setAlbumInfo calls.
 * The conditional setters set visibility in both branches, so rebinding the same view overwrites
 * the previous album's state.
 */
package com.ximalaya.ting.kid.widget

import app.album.DrawableResolver
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.binding.CardItemBinding2
import coil.request.ImageRequest
import com.dortevio.ta_yxp_ac_sdk.R
import app.util4.ImageUtil
import app.util4.ResourceUtils
import app.core.ImageUrlResizer
import app.core.LogThrottler
import app.util3.NumberUtils
import app.util3.ViewUtils
import coil.request.ImageResult

class AlbumTagImageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = CardItemBinding2.inflate(LayoutInflater.from(context), this, true)
    
    private var hideLimit = false

    init {
        binding.limitLabel.visibility = View.GONE
        binding.typeImage.visibility = View.GONE
        binding.leftIconImage.visibility = View.GONE
        binding.extraTagView.visibility = View.GONE
        binding.extraInfoView.visibility = View.GONE
        binding.playLayout.visibility = View.GONE
        ViewUtils.setCornerRadius(binding.coverIv, resources.getDimensionPixelSize(R.dimen.round_corner_radius))
    }

    private fun setLevelInfo(levelId: Int) {
        // Non-positive ids, including the 0 that setAlbumInfo passes for a missing level, hide the
        // badge.
        if (levelId > 0) {
            binding.leftIconImage.visibility = View.VISIBLE
            val resId = DrawableResolver.INSTANCE.getBgRes(levelId)
            binding.leftIconImage.setImageResource(resId)
        } else {
            binding.leftIconImage.visibility = View.GONE
        }
    }

    private fun setPlayCount(playCount: Long) {
        // setAlbumInfo turns a null count into 0, so only an explicit negative count hides the
        // play layout.
        if (playCount >= 0) {
            val formatString = NumberUtils.formatCountCn(playCount)!!
            // A count carrying a unit character is split so the unit can be styled apart: a result
            // of 3.5万 shows 3.5 on the left and 万 on the right. The non-null assertion throws if
            // the formatter returns null.
            if (formatString.contains("万") || formatString.contains("亿")) {
                binding.leftIconText.text = formatString.substring(0, formatString.length - 1)
                binding.rightIconText.text = formatString.substring(formatString.length - 1)
                binding.rightIconText.visibility = View.VISIBLE
            } else {
                binding.leftIconText.text = formatString
                binding.rightIconText.visibility = View.GONE
            }
            binding.playLayout.visibility = View.VISIBLE
        } else {
            binding.playLayout.visibility = View.GONE
        }
    }

    private fun setRightImageByLabelType(labelType: Int) {
        val resId  = getLabelTypeIcon(labelType)
        // getLabelTypeIcon returns 0 for unknown types, and this check turns that into a hidden
        // icon.
        if (resId <= 0) {
            binding.typeImage.visibility = View.GONE
        } else {
            binding.typeImage.visibility = View.VISIBLE
            binding.typeImage.setImageResource(resId)
        }
    }

    fun updateCoverMargins(labelType: Int, showGoldBorder: Boolean) {
        // Only label types 1 and 2 can get the gold border. The mask goes INVISIBLE rather than
        // GONE, so it keeps its place in the layout, and margins are reset to 0 so a rebound card
        // loses any earlier inset.
        if (labelType == 1 || labelType == 2) {
            if (showGoldBorder) {
                binding.coverMask.visibility = View.VISIBLE
                val layoutParams = binding.coverIv.layoutParams as ViewGroup.MarginLayoutParams
                val margin = ResourceUtils.getDimensionPixelSize(R.dimen.album_tag_image_cover_padding)
                layoutParams.setMargins(margin, margin, margin, margin)
                binding.coverIv.layoutParams = layoutParams
            } else {
                binding.coverMask.visibility = View.INVISIBLE
                val layoutParams = binding.coverIv.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 0, 0, 0)
                binding.coverIv.layoutParams = layoutParams
            }
        } else {
            binding.coverMask.visibility = View.INVISIBLE
            val layoutParams = binding.coverIv.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(0, 0, 0, 0)
            binding.coverIv.layoutParams = layoutParams
        }
    }

    fun setTitleText(text:CharSequence?, primary: Boolean = false) {
        // A blank title or a set hideLimit hides the label; primary switches the text color
        // between main_color and white.
        if (hideLimit || text.isNullOrBlank()) {
            binding.limitLabel.visibility = View.GONE
        } else {
            binding.limitLabel.visibility = View.VISIBLE
            binding.limitLabel.text = text
            binding.limitLabel.setTextColor(
                if (primary) {
                    ResourceUtils.getColor(R.color.main_color)
                } else {
                    ResourceUtils.getColor(R.color.white)
                }
            )
        }
    }

    @MainThread
    fun setAlbumInfo(albumTagInfo: AlbumTagInfo) {
        // Covers load as RGB_565 bitmaps with default_album as placeholder; only a non-null cover
        // URL goes through ImageUrlResizer, and a null one reaches the loader as is.
        ImageUtil.loadRequest(
            target = binding.coverIv,
            url = albumTagInfo.cover?.let { ImageUrlResizer.resize(it) },
            placeholderRes = R.drawable.default_album,
            sizeRes = R.drawable.default_album,
            bitmapConfig = Bitmap.Config.RGB_565,
            listener = object : ImageRequest.Listener {
                @MainThread
                override fun onStart(request: ImageRequest) {
                    super.onStart(request)
                }

                override fun onSuccess(request: ImageRequest, metadata: ImageResult.Metadata) {
                    super.onSuccess(request, metadata)
                    albumTagInfo.onCoverLoadSuccess?.invoke(binding.coverIv)
                }

                // The error path also invokes onCoverLoadSuccess after a throttled log, so the
                // callback signals that loading finished either way, not that it succeeded.
                override fun onError(request: ImageRequest, throwable: Throwable) {
                    super.onError(request, throwable)
                    LogThrottler.INSTANCE.logThrottled(throwable.message)
                    albumTagInfo.onCoverLoadSuccess?.invoke(binding.coverIv)
                }

                @MainThread
                override fun onCancel(request: ImageRequest) {
                    super.onCancel(request)
                }
            }
        )
        // A null isPicture counts as false and picks the video icon.
        binding.rightIconImage.setImageResource(if (albumTagInfo.isPicture == true) R.drawable.ic_tag_picture else R.drawable.ic_tag_video)
        setPlayCount(albumTagInfo.playTimes ?: 0)
        setRightImageByLabelType(albumTagInfo.labelType ?: 0)
        setLevelInfo(albumTagInfo.level ?: 0)
        setTitleText(albumTagInfo.limitTitle)
        updateCoverMargins(albumTagInfo.labelType ?: 0, albumTagInfo.showGoldBorder)
        binding.leftShadow.isVisible = albumTagInfo.showLeftShadow
    }

    fun setHideLimit(hideLimit: Boolean) {
        this.hideLimit = hideLimit
        // Clearing hideLimit shows the label without checking its text; setTitleText is what hides
        // it again when the text is blank.
        binding.limitLabel.visibility = if (hideLimit) View.GONE else View.VISIBLE
    }

    fun setImageScaleType(scaleType: ImageView.ScaleType) {
        binding.coverIv.scaleType = scaleType
    }

    @MainThread
    fun setRadius(radius: Float) {
        binding.itemCard.radius = radius
        ViewUtils.setCornerRadius(binding.coverIv, radius)
    }

    companion object {

        /**
         * Maps label types to tag icons; any other value, including the 0 used for a missing type,
         * yields 0, meaning no icon.
         */
        fun getLabelTypeIcon(type: Int): Int {
            return when (type) {
                999 -> R.drawable.ic_tag_red_card
                4 -> R.drawable.ic_tag_limited
                5 -> R.drawable.ack_play_icon_active
                3 -> R.drawable.ic_tag_knowledge
                2 -> R.drawable.ic_tag_aigc
                1 -> R.drawable.ic_tag_listening
                6 -> R.drawable.ic_tag_daily_done
                else -> 0
            }
        }
    }
}
