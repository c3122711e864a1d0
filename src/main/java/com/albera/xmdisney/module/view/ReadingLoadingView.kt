/*
 * Reading-themed loading screen that draws progress by clipping one layer of a layered image and
 * shows the percentage as text. Its close button exits the Cocos activity through the base class.
 * It keeps its own progress value in place of the base one.
 */
package com.albera.xmdisney.module.view

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import com.ximalaya.ting.android.xmtrace.PluginAgent
import com.ximalaya.ting.kid.ort.R
import com.ximalaya.ting.kid.ort.databinding.CocosReadingProgressBinding

class ReadingLoadingView(context: Context) : BaseLoadingView(context) {
    private var progress = 0f
    private var binding: CocosReadingProgressBinding? = null
    private var mLayerDrawable: LayerDrawable? = null
    private var mClipDrawable: ClipDrawable? = null

    override fun getProgress(): Float {
        return progress
    }

    override fun setProgress(progress: Float) {
        // Posting moves the update onto the view's UI thread. If binding is null, nothing is
        // posted and the stored value stays the same.
        binding?.root?.post {
            this.progress = progress
            // With progress at 50, the level becomes 5000, half of ClipDrawable's 0 to 10000
            // range, and the text shows 50.
            mClipDrawable?.level = (100 * this.progress).toInt()
            binding?.txtTips?.text =
                context.getString(R.string.fmt_ort_loading_progress, progress.toInt())
        }
    }

    override fun setTips(message: String) {}

    /**
     * This block sits after the field declarations, so their null initializers run first and do
     * not overwrite the values set here.
     */
    init {
        binding = CocosReadingProgressBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        binding?.let {
            // Layer 1 of the progress image must be a ClipDrawable, otherwise the cast throws
            // during construction.
            mLayerDrawable = it.imgProgress.drawable as LayerDrawable?
            mClipDrawable = mLayerDrawable?.getDrawable(1) as ClipDrawable?
            it.btnClose.setOnClickListener { view ->
                PluginAgent.click(view)
                finishCocosActivity()
            }
        }
    }
}
