/*
 * Loading screen that keeps its binding instead of caching the labels, and exposes the progress
 * layer drawables as public fields.
 */
package com.albera.xmdisney.module.view

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater

import com.ximalaya.ting.kid.ort.R
import com.ximalaya.ting.kid.ort.databinding.ViewLoadingForMathBinding

class LoadingViewForMath(context: Context) : BaseLoadingView(context) {

    private var _binding: ViewLoadingForMathBinding? = null

    var mLayerDrawable: LayerDrawable? = null
    var mClipDrawable: ClipDrawable? = null

    init {
        _binding = ViewLoadingForMathBinding.inflate(LayoutInflater.from(context), this, true)
        _binding?.let {
            // These are non-null casts, so the progress image must hold a LayerDrawable whose
            // layer 1 is a ClipDrawable, or construction throws.
            mLayerDrawable = it.imgProgress.drawable as LayerDrawable
            mClipDrawable = mLayerDrawable?.getDrawable(1) as ClipDrawable
            it.btnClose.setOnClickListener {
                finishCocosActivity()
            }
        }
    }


    override fun setProgress(progress: Float) {
        super.setProgress(progress)
        // For example, 0.8 sets clip level 8000 and passes 80.0 to the label.
        mClipDrawable?.level = (progress * 10000).toInt()
        _binding?.txtProgress?.text = context.getString(R.string.fmt_ort_loading_progress, progress * 100)
    }

    override fun setTips(tips: String?) {
        _binding?.txtTips?.text = tips
    }
}
