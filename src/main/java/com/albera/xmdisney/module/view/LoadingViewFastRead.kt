/*
 * Loading screen inflated from its own bound layout that also implements XMCCLoadingInterface. It
 * caches the clip layer and the two labels, which setProgress and setTips fill. The constructor
 * also wires the close button to finishCocosActivity.
 */
package com.albera.xmdisney.module.view

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.widget.TextView

import com.ximalaya.ting.android.xmccmanager.XMCCLoadingInterface
import com.ximalaya.ting.kid.ort.R
import com.ximalaya.ting.kid.ort.databinding.FastReadProgressBinding

class LoadingViewFastRead(context: Context) : BaseLoadingView(context), XMCCLoadingInterface {
    private var binding: FastReadProgressBinding? = null

    private var mLayerDrawable: LayerDrawable? = null
    private var mClipDrawable: ClipDrawable? = null
    private var mTxtTips: TextView? = null
    private var mTxtProgress: TextView? = null

    init {
        binding = FastReadProgressBinding.inflate(LayoutInflater.from(context), this, true)
        binding?.let {
            // A null drawable leaves the clip field null, but a drawable of another type makes
            // this cast throw during construction.
            mLayerDrawable = it.imgProgress.drawable as LayerDrawable?
            mClipDrawable = mLayerDrawable?.getDrawable(1) as ClipDrawable?
            it.btnClose.setOnClickListener {
                finishCocosActivity()
            }
            mTxtTips = it.txtTips
            mTxtProgress = it.txtProgress
        }

    }


    override fun setProgress(progress: Float) {
        // The level scales the 0 to 1 fraction to 0 to 10000; 1.0 shows the full bar and passes
        // 100.0 to the label.
        mClipDrawable?.level = (progress * 10000).toInt()
        mTxtProgress?.text = context.getString(R.string.fmt_ort_loading_progress, progress * 100)
    }

    override fun setTips(tips: String?) {
        mTxtTips?.text = tips
    }
}
