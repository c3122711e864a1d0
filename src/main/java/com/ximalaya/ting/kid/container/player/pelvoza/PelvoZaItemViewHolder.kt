package com.ximalaya.ting.kid.container.player.pelvoza

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R

/**
 * One row of the AI voice role list: cover, name, description, pay badge, status button, the
 * playing animation and the converting indicator.
 */
class PelvoZaItemViewHolder(view: View) : BaseViewHolder(view) {

    val root: View = view
    val coverImage: ImageView? = view.findViewById(R.id.iv_cover)
    val nameText: TextView? = view.findViewById(R.id.tv_name)
    val descText: TextView? = view.findViewById(R.id.tv_desc)
    val payIcon: ImageView? = view.findViewById(R.id.iv_pay)
    val statusIcon: ImageView? = view.findViewById(R.id.iv_icon)
    val lottieView: LottieAnimationView? = view.findViewById(R.id.lottie_anim)
    val buttonText: TextView? = view.findViewById(R.id.tv_status)

    /** Clears what the previous item left on a recycled row: the animation and the converting indicator. */
    fun resetState() {
        lottieView?.cancelAnimation()
        lottieView?.visibility = View.GONE
        statusIcon?.clearAnimation()
        statusIcon?.visibility = View.GONE
    }

    /** Shows the converting indicator, turning until the row is bound again. */
    fun showConverting() {
        val icon = statusIcon ?: return
        icon.visibility = View.VISIBLE
        val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = 1000
        rotate.repeatCount = Animation.INFINITE
        rotate.interpolator = LinearInterpolator()
        icon.startAnimation(rotate)
    }
}
