/*
 * Loading screen with a clipped progress bar, a percentage label and a tips label, enlarged on
 * large screens. The constructor inflates the layout, resizes the animation and progress layers on
 * tablets, and caches the views. setProgress and setTips then switch which of the two labels is
 * visible, so whichever was called last decides what the user sees.
 */
package com.albera.xmdisney.module.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.ximalaya.ting.kid.ort.R

import app.util3.ViewUtils as ViewLayoutUtils

import common.kit.base.app.core.util.ResourceHolder

class CocosPictureBooksLoadingView(context: Context) : BaseLoadingView(context) {

    private var mImgProgress: ImageView? = null
    private var mLayerDrawable: LayerDrawable? = null
    private var mClipDrawable: ClipDrawable? = null
    private var mTxtTips: TextView? = null
    private var mTxtProgress: TextView? = null

    init {
        background = ContextCompat.getDrawable(context, R.drawable.bookmenu_bg)
        LayoutInflater.from(context).inflate(R.layout.ort_new_progress, this)

        // On tablets the Lottie animation gets fixed size_168 by size_160 dimensions.
        if (isTablet(context)) {
            findViewById<LottieAnimationView>(R.id.lottieLoading).apply {
                ViewLayoutUtils.setWidth(this, ResourceHolder.sResources.getDimensionPixelSize(R.dimen.size_168))
                ViewLayoutUtils.setHeight(this, ResourceHolder.sResources.getDimensionPixelSize(R.dimen.size_160))
            }
        }

        mImgProgress = findViewById(R.id.img_progress)
        // These safe casts leave the fields null when the drawable is not a LayerDrawable with a
        // ClipDrawable at index 1; setProgress then updates only the text.
        mLayerDrawable = mImgProgress?.drawable as? LayerDrawable
        mClipDrawable = mLayerDrawable?.getDrawable(1) as? ClipDrawable
        // setLayerHeight and setLayerWidth need API 23, hence the version check; both layers get
        // the same size so the clip layer lines up with layer 0.
        if (isTablet(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mLayerDrawable?.setLayerHeight(0, ResourceHolder.sResources.getDimensionPixelSize(R.dimen.margin_32))
            mLayerDrawable?.setLayerHeight(1, ResourceHolder.sResources.getDimensionPixelSize(R.dimen.margin_32))

            mLayerDrawable?.setLayerWidth(0, ResourceHolder.sResources.getDimensionPixelSize(R.dimen.size_360) * 2)
            mLayerDrawable?.setLayerWidth(1, ResourceHolder.sResources.getDimensionPixelSize(R.dimen.size_360) * 2)
        }
        findViewById<View>(R.id.btn_close).setOnClickListener {
            finishCocosActivity()
        }
        mTxtTips = findViewById(R.id.txt_tips)
        mTxtProgress = findViewById(R.id.txt_progress)
    }

    /**
     * Treats the large and xlarge screen size classes as tablets, the same test UtilFitPadView
     * uses.
     */
    fun isTablet(context: Context) = (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    override fun setProgress(progress: Float) {
        super.setProgress(progress)
        mTxtProgress?.visibility = View.VISIBLE
        mTxtTips?.visibility = View.GONE
        // ClipDrawable levels run from 0 to 10000, so progress 0.5 reveals half the bar and the
        // label is given 50.0.
        mClipDrawable?.level = (progress * 10000).toInt()
        mTxtProgress?.text = context.getString(R.string.fmt_ort_loading_progress, progress * 100)
    }

    override fun setTips(tips: String?) {
        mTxtProgress?.visibility = View.GONE
        mTxtTips?.visibility = View.VISIBLE
        mTxtTips?.text = tips
    }
}
