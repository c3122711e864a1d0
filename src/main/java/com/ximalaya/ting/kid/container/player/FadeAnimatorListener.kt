/*
 * Swaps an image for a Lottie view around an animation: the image is hidden when the animation
 * starts, and at the end the image is shown and the Lottie view becomes invisible.
 */
package com.ximalaya.ting.kid.container.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView

class FadeAnimatorListener(
    private val fragment: BaseKidTrackPlayerFragment,
    private val imageView: ImageView,
    private val lottieView: LottieAnimationView
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Does nothing when the fragment has no view, so visibility is never touched once its view
        // is gone.
        if (fragment.view == null) return
        imageView.visibility = View.VISIBLE
        lottieView.visibility = View.INVISIBLE
    }

    override fun onAnimationStart(animation: Animator) {
        if (fragment.view == null) return
        imageView.visibility = View.INVISIBLE
    }
}
