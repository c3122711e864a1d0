/*
 * Loading screen backed by a data-bound layout that also implements XMCCLoadingInterface. The
 * constructor inflates the layout, caches the clip layer of the progress image and the two labels,
 * and wires the close button. After that, setProgress and setTips only update those cached views.
 */
package com.albera.xmdisney.module.view

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.widget.TextView

import com.ximalaya.ting.android.xmccmanager.XMCCLoadingInterface
import com.ximalaya.ting.kid.ort.R
import com.ximalaya.ting.kid.ort.databinding.ArtProgressBinding

import app.util4.LogUtil as ErrorLogger

class LoadingViewArt(context: Context) : BaseLoadingView(context), XMCCLoadingInterface {

    companion object {
        private const val TAG = "LoadingViewArt"
    }

    private var binding: ArtProgressBinding? = null

    private var mLayerDrawable: LayerDrawable? = null
    private var mClipDrawable: ClipDrawable? = null
    private var mTxtTips: TextView? = null
    private var mTxtProgress: TextView? = null

    init {
        binding = ArtProgressBinding.inflate(LayoutInflater.from(context), this, true)
        binding?.let {
            // The nullable casts accept a null drawable but throw if the drawable, or its layer 1,
            // has another type.
            mLayerDrawable = it.imgProgress.drawable as LayerDrawable?
            mClipDrawable = mLayerDrawable?.getDrawable(1) as ClipDrawable?
            it.btnClose.setOnClickListener {
                finishCocosActivity()
            }
            mTxtTips = it.txtTips
            mTxtProgress = it.txtProgress
        }
        ErrorLogger.log(TAG, "init--")
    }


    override fun setProgress(progress: Float) {
        // Progress is a 0 to 1 fraction: 0.25 sets clip level 2500 and passes 25.0 to the label
        // format.
        mClipDrawable?.level = (progress * 10000).toInt()
        mTxtProgress?.text = context.getString(R.string.fmt_ort_loading_progress, progress * 100)
    }

    override fun setTips(tips: String?) {
        mTxtTips?.text = tips
    }
}
