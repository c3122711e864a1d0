/*
 * Shows a reading-themed loading screen. It inflates its layout as a child, checks each required
 * child by numeric id and forwards clicks on the close image to the inherited
 * onCloseClickListener. Setting progress stores the value and then posts step to the root view.
 * step slides the cloud image across the view's width, writes a whole-number percentage and sets
 * the clip level of the loading image's second layer, so one value drives all three visuals.
 */
package com.ximalaya.ting.kid.cocos.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ximalaya.ting.kid.R

import mobile.kidapp.core.ui.databinding.ViewReadingLoadingBinding

class ReadingLoadingView : BaseLoadingView {

    private var binding: ViewReadingLoadingBinding? = null

    /**
     * Layer 1 of imgLoading's LayerDrawable. Its level, from 0 to 10000, sets how much of it is
     * revealed; it is null when imgLoading has no drawable, and step then skips it.
     */
    private var progressDrawable: ClipDrawable? = null

    companion object {
        const val INITIAL_PROGRESS = 0
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val root = LayoutInflater.from(context)
            .inflate(R.layout.cocos_layout_reading_loading_view, this, false)
        // Inflated without attaching and then added here, so the inflated root becomes a child of
        // this FrameLayout.
        addView(root)
        // missingId is advanced before each lookup, so a failed lookup names the first id that was
        // not found.
        var missingId = 2131362725
        val imgClose = root.findViewById<ImageView>(2131362725)
        if (imgClose != null) {
            missingId = 2131363930
            val imgLoading = root.findViewById<ImageView>(2131363930)
            if (imgLoading != null) {
                missingId = 2131364658
                val imgCloud = root.findViewById<ImageView>(2131364658)
                if (imgCloud != null) {
                    missingId = 2131365039
                    val layoutProgress = root.findViewById<RelativeLayout>(2131365039)
                    if (layoutProgress != null) {
                        missingId = 2131366614
                        val txtProgress = root.findViewById<TextView>(2131366614)
                        if (txtProgress != null) {
                            val readingBinding = ViewReadingLoadingBinding(
                                root as ConstraintLayout, imgClose, imgLoading, imgCloud, layoutProgress, txtProgress
                            )
                            binding = readingBinding
                            progressDrawable = (imgLoading.drawable as LayerDrawable?)?.getDrawable(1) as ClipDrawable?
                            readingBinding.imgClose.setOnClickListener { v ->
                                onCloseClickListener?.run {
                                    onClick(v)
                                }
                            }
                            return
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override var progress: Float
        get() = super.progress
        @SuppressLint("SetTextI18n")
        set(value) {
            super.progress = value
            // Nothing is posted while binding is null. View.post runs step on the UI thread, so
            // the setter may be called from another thread, and width is read when step actually
            // runs.
            binding?.root?.post { step(value) }
        }

    @SuppressLint("SetTextI18n")
    private fun step(progress: Float) {
        val binding = binding ?: return
        // The cloud keeps its width and slides right with progress, from -width..0 at 0 to
        // 0..width at 1. For example, width 800 and progress 0.5 give l = -400, r = 400.
        val offset = (progress * width).toInt()
        var l = offset - width
        var r = offset
        binding.imgCloud.layout(l, binding.imgCloud.top, r, binding.imgCloud.bottom)
        // toInt truncates, so 0.5 gives "50%" and level 5000, while 0.999 gives "99%" and level
        // 9990.
        binding.txtProgress.text = "${(progress * 100).toInt()}%"
        progressDrawable?.level = (progress * 10000).toInt()
    }

}
