/*
 * Shows a loading overlay whose progress image fills through a clip layer, with text for tips and
 * a percentage. The constructor inflates the layout into this view and caches the drawable and
 * text views; setProgress and setTips then update them through safe calls, so a missing view is
 * skipped. The close button records the click, then calls finishCocosActivity.
 */
package com.albera.xmdisney.module.view

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.widget.TextView
import com.ximalaya.ting.android.xmccmanager.XMCCLoadingInterface
import com.ximalaya.ting.android.xmtrace.PluginAgent
import com.ximalaya.ting.kid.ort.R
import com.ximalaya.ting.kid.ort.databinding.WeiqiProgressBinding
import app.util4.LogUtil as ErrorLogger

class LoadingViewWeiQi(context: Context) : BaseLoadingView(context), XMCCLoadingInterface {

    private var mLayerDrawable: LayerDrawable? = null
    private var mClipDrawable: ClipDrawable? = null
    private var _binding: WeiqiProgressBinding? = null

    private var mTxtTips: TextView? = null
    private var mTxtProgress: TextView? = null

    companion object {
        private const val TAG: String = "LoadingViewWeiQi"
    }

    init {
        _binding = WeiqiProgressBinding.inflate(LayoutInflater.from(context), this, true)
        _binding?.let {
            // The image must be a LayerDrawable whose layer at index 1 is a ClipDrawable, or these
            // casts throw.
            mLayerDrawable = it.imgProgress.drawable as LayerDrawable?
            mClipDrawable = mLayerDrawable?.getDrawable(1) as ClipDrawable?
            it.btnClose.setOnClickListener { view ->
                PluginAgent.click(view)
                finishCocosActivity()
            }
            mTxtTips = it.txtTips
            mTxtProgress = it.txtProgress
        }

        ErrorLogger.log(TAG, "init--")
    }

    override fun setProgress(progress: Float) {
        // ClipDrawable levels run from 0 to 10000, so progress is a fraction: 0.42 gives level
        // 4200 and 42.0 for the format.
        mClipDrawable?.level = (10000 * progress).toInt()
        mTxtProgress?.text = context.getString(R.string.fmt_ort_loading_progress, 100 * progress)
    }

    override fun setTips(tips: String?) {
        mTxtTips?.text = tips
    }
}
