package com.ximalaya.ting.kid.container.album.practice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideAnimatorListener(
    private val view: View,
    private val fragment: PracticeTextReaderFragment,
    private val callback: (() -> Unit)?
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // Hide the animated view and reset its state for the next run
        view.visibility = View.GONE
        // Translation and alpha are reset so the next show starts from rest at full opacity.
        view.translationY = 0f
        fragment.binding.k.visibility = View.GONE
        fragment.binding.k.alpha = 1f
        // Runs only after both views are hidden.
        callback?.invoke()
    }
}
