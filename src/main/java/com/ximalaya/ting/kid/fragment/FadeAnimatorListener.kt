/*
 * Changes guide icon visibility around a fade animation on MainFragment. When isIconVisible is
 * true, the guide image is shown at the start and the icon bounce begins at the end. Otherwise,
 * the guide image is hidden and label5x2Bg1xIcon is shown at the end.
 */
package com.ximalaya.ting.kid.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class FadeAnimatorListener(
    private val isIconVisible: Boolean,
    private val fragment: MainFragment
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        if (isIconVisible) {
            // A null guide image leaves nothing to show.
            MainFragment.getBoboGuideImage(fragment)?.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // The view may already be destroyed when the animation ends
        if (MainFragment.getBindingOrNull(fragment) == null) {
            return
        }
        if (isIconVisible) {
            MainFragment.startIconBounceStatic(fragment)
        } else {
            MainFragment.getBoboGuideImage(fragment)?.visibility = View.GONE
            MainFragment.getBinding(fragment).label5x2Bg1xIcon.visibility = View.VISIBLE
        }
    }
}
