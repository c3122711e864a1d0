/*
 * Fills a share poster with reading stats: the avatar, the name, a background image, the day and
 * work counts with enlarged numbers, and a QR code of the poster URL. bindPoster clears both load
 * flags, then starts two image loads. Each load's listener sets its flag and calls onLoaded,
 * whether the load succeeded or failed. isFullyLoaded therefore becomes true only after both
 * images have finished, which a caller can check inside onLoaded before using the filled poster.
 * The name, counts and QR code are set before bindPoster returns, and hideStatViews hides the four
 * captions.
 */
package com.ximalaya.ting.kid.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ViewReadStatPosterBinding
import coil.request.ImageRequest
import com.ximalaya.ting.kid.domain.model.column.ReadStatPoster
import coil.request.ImageResult
import app.core.ImageUrlResizer
import util2.DisplayUtils
import app.util3.QrCodeUtils
import app.util4.ImageUtil

/**
 * 阅读成就分享海报分享内容视图
 */
class ReadStatPosterView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this view.
     */
    private lateinit var binding: ViewReadStatPosterBinding

    init {
        binding = ViewReadStatPosterBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * INVISIBLE rather than GONE keeps the captions' space, so the rest of the poster does not
     * shift.
     */
    fun hideStatViews() {
        listOf(
            binding.daysLabel,
            binding.worksLabel,
            binding.nameLabel,
            binding.titleLabel
        ).forEach {
            it.visibility = View.INVISIBLE
        }
    }

    /**
     * onLoaded runs once per image, so up to twice per call. Resetting the flags first stops a
     * second bind from reporting images left over from the previous one.
     */
    fun bindPoster(readStatPoster: ReadStatPoster, onLoaded: (() -> Unit)? = null) {
        avatarLoaded = false
        backgroundLoaded = false
        ImageUtil.loadRequest(
            target = binding.ivBabyAvatar,
            url = ImageUrlResizer.resizeThumb(readStatPoster.avatar),
            listener = object : ImageRequest.Listener {
                override fun onSuccess(request: ImageRequest, metadata: ImageResult.Metadata) {
                    super.onSuccess(request, metadata)
                    avatarLoaded = true
                    onLoaded?.invoke()
                }

                // A failed avatar still counts as finished, so an error cannot keep isFullyLoaded
                // false for good.
                override fun onError(request: ImageRequest, throwable: Throwable) {
                    super.onError(request, throwable)
                    avatarLoaded = true
                    onLoaded?.invoke()
                }
            }
        )
        binding.nameText.text = readStatPoster.name
        // The background uses resize rather than resizeThumb and has its corners rounded by 8dp
        // converted to pixels.
        ImageUtil.loadRequest(
            target = binding.ivImage,
            url = ImageUrlResizer.resize(readStatPoster.readStat.bgUrl),
            placeholderRes = 2131100221,
            cornerRadius = DisplayUtils.dp2px(context, 8f).toFloat(),
            listener = object : ImageRequest.Listener {
                override fun onSuccess(request: ImageRequest, metadata: ImageResult.Metadata) {
                    super.onSuccess(request, metadata)
                    backgroundLoaded = true
                    onLoaded?.invoke()
                }

                // A failed background also counts as finished, matching the avatar listener.
                override fun onError(request: ImageRequest, throwable: Throwable) {
                    super.onError(request, throwable)
                    backgroundLoaded = true
                    onLoaded?.invoke()
                }
            }
        )
        run {
            val builder = SpannableStringBuilder()
            // The true flag makes 30 a dp size. SPAN_INCLUSIVE_EXCLUSIVE keeps the appended "天"
            // out of the span, so for 12 days the text is "12天" with only "12" enlarged.
            val daysSpan = AbsoluteSizeSpan(30, true)
            var index = builder.length
            builder.append(readStatPoster.readStat.days.toString())
            builder.setSpan(daysSpan, index, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append("天")
            // SpannedString makes an immutable copy of the builder for the TextView.
            binding.daysText.text = SpannedString(builder)
        }
        run {
            val builder = SpannableStringBuilder()
            val worksSpan = AbsoluteSizeSpan(30, true)
            var index = builder.length
            // Same layout as the days text: for 7 works the text is "7个" with only "7" at 30dp.
            builder.append(readStatPoster.readStat.worksCount.toString())
            builder.setSpan(worksSpan, index, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append("个")
            binding.worksText.text = SpannedString(builder)
        }
        // The QR code is 51dp square in pixels; on a density of 3 this is 153 by 153.
        val size = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 51f, context.resources.displayMetrics
        ).toInt()
        val qrCodeBitmap = QrCodeUtils.createQrCode(readStatPoster.url, size, size)
        // If createQrCode returns null, the QR view keeps whatever bitmap it showed before.
        qrCodeBitmap?.let {
            binding.qrCode.setImageBitmap(it)
        }
    }

    /**
     * These flags are cleared at the start of each bindPoster and set to true as each image
     * finishes.
     */
    private var avatarLoaded: Boolean = false
    private var backgroundLoaded: Boolean = false

    /**
     * True only after both images of the latest bindPoster have succeeded or failed.
     */
    val isFullyLoaded: Boolean get() = avatarLoaded && backgroundLoaded
}
