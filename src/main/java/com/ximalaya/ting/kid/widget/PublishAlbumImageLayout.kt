/*
 * Shows an album cover with an optional label icon. setAlbumInfo picks the icon from labelType,
 * then loads the resized cover URL into a coil Target. On success, setCoverDrawable turns the
 * drawable into a bitmap and sizes coverImage by its aspect ratio. Portrait bitmaps keep their own
 * ratio; others are shown square over a background filled with their dominant color.
 */
package com.ximalaya.ting.kid.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.MainThread
import androidx.annotation.Px
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.PublishAlbumImageBinding
import coil.target.Target
import app.core.ImageUrlResizer
import app.util3.ViewUtils
import app.util4.BitmapHelper
import app.util4.ImageUtil
import app.util4.LogUtil
import com.ximalaya.ting.kid.util.GetMainColorUtil

class PublishAlbumImageLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached at construction; the binding getter throws if this is null.
     */
    private var _binding: PublishAlbumImageBinding? = PublishAlbumImageBinding.inflate(LayoutInflater.from(getContext()), this, true)

    private val binding: PublishAlbumImageBinding
        get() = _binding!!

    /**
     * Example: a 300×400 bitmap gives 0.75 < 1 and the ratio "0.75:1"; a 400×300 bitmap gives
     * about 1.33 and takes the square, colored path.
     */
    private fun setCoverDrawable(drawable: Drawable) {
        val bitmap = BitmapHelper.toBitmap(drawable)

        if (bitmap.width.toFloat() / bitmap.height.toFloat() < 1f) {
            binding.coverImage.setImageBitmap(bitmap)
            applyDimensionRatio("${bitmap.width.toFloat() / bitmap.height.toFloat()}:1", bitmap)
        } else {
            // 提取主色调
            GetMainColorUtil.extractDominantColorOrDefault(bitmap, Color.RED) { color ->
                val colorStr = String.format("#%06X", 0xFFFFFF and color)
                LogUtil.d("getMainColor", "colorStr: $colorStr")
                if (_binding != null) {
                    binding.run {
                        coverBackground.setBackgroundColor(color)
                        applyDimensionRatio("1:1", bitmap)
                    }
                }
            }
        }
    }

    /**
     * The ratio is set only when the layout params are ConstraintLayout params, but the bitmap is
     * set in either case.
     */
    private fun applyDimensionRatio(dimensionRatio: String, bitmap: Bitmap) {
        binding.run {
            coverImage.apply {
                val params = layoutParams
                if (params is ConstraintLayout.LayoutParams) {
                    params.dimensionRatio = dimensionRatio
                }
                layoutParams = params
                setImageBitmap(bitmap)
            }
        }
    }

    fun setAlbumInfo(albumTagInfo: AlbumTagInfo) {
        // 设置标签
        var tagIconId = 0
        // labelType 1–6 and 999 each map to an icon; any other value leaves 0.
        when (albumTagInfo.labelType) {
            1 -> {
                tagIconId = 2131233262
            }
            2 -> {
                tagIconId = 2131233254
            }
            3 -> {
                tagIconId = 2131233255
            }
            4 -> {
                tagIconId = 2131233258
            }
            5 -> {
                tagIconId = 2131231020
            }
            6 -> {
                tagIconId = 2131233261
            }
            999 -> {
                tagIconId = 2131233259
            }
        }
        // A value of 0 means no match, so the tag is hidden.
        if (tagIconId > 0) {
            binding.tagImage.setImageResource(tagIconId)
            binding.tagImage.visibility = View.VISIBLE
        } else {
            binding.tagImage.visibility = View.GONE
        }
        ImageUtil.loadImageWithContext(context, object : Target {
            override fun onSuccess(result: Drawable) {
                super.onSuccess(result)
                // Failures while converting or sizing the bitmap are printed instead of being
                // thrown from the image callback.
                runCatching {
                    setCoverDrawable(result)
                }.exceptionOrNull()?.printStackTrace()
            }

            @MainThread
            override fun onStart(placeholder: Drawable?) {
                super.onStart(placeholder)
            }

            @MainThread
            override fun onError(error: Drawable?) {
                super.onError(error)
            }
        }, albumTagInfo.cover?.let { ImageUrlResizer.resizeThumb(it) } ?: "")
    }

    /**
     * Delegates corner rounding of the whole layout to ViewUtils.
     */
    fun setCorner(@Px cornerRadius: Float) {
        ViewUtils.applyCorner(this, cornerRadius)
    }
}
