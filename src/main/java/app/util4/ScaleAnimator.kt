/*
 * Plays a pop-in entrance on a view by snapping scale and alpha to zero and springing all three
 * back to 1. createSpring builds each SpringAnimation, ScaleAnimationSet.build fills the three
 * lateinit fields, and start4 starts them, so build must run before start4.
 */
package app.util4

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

class ScaleAnimator {
    companion object {
        /** The companion itself, for callers that reach it as ScaleAnimator.instance. */
        val instance: Companion get() = this

        private fun createSpring(
            view: View,
            property: DynamicAnimation.ViewProperty,
            finalPosition: Float,
            stiffness: Float,
            dampingRatio: Float,
        ): SpringAnimation {
            val animation = SpringAnimation(view, property)
            val spring = SpringForce(finalPosition)
            // Stiffness sets how fast the spring pulls toward finalPosition, and dampingRatio sets
            // how much it overshoots; below 1 it bounces.
            spring.stiffness = stiffness
            spring.dampingRatio = dampingRatio
            animation.spring = spring
            return animation
        }

        fun startEntrance(targetView: View) {
            // Zero scale and alpha are set first because each spring takes its start value from
            // the view when it is started.
            targetView.scaleX = 0f
            targetView.scaleY = 0f
            targetView.alpha = 0f

            val animations = ScaleAnimationSet.build(targetView)
            animations.start4()
        }
    }

    class ScaleAnimationSet {
        lateinit var scaleXAnimation: SpringAnimation
        lateinit var scaleYAnimation: SpringAnimation
        lateinit var alphaAnimation: SpringAnimation

        fun start4() {
            scaleXAnimation.start()
            scaleYAnimation.start()
            alphaAnimation.start()
        }

        companion object {
            fun build(scalingView: View): ScaleAnimationSet {
                val out = ScaleAnimationSet()
                out.scaleXAnimation = ScaleAnimator.createSpring(
                    scalingView, DynamicAnimation.SCALE_X,
                    1.0f,
                    750f,
                    0.7f
                )
                out.scaleYAnimation = ScaleAnimator.createSpring(
                    scalingView, DynamicAnimation.SCALE_Y,
                    1.0f,
                    750f,
                    0.7f
                )
                // Alpha uses a much softer spring, stiffness 60 against 750, with the library's
                // medium-bouncy ratio of 0.5, so the fade settles after the scale.
                out.alphaAnimation = ScaleAnimator.createSpring(
                    scalingView, DynamicAnimation.ALPHA,
                    1.0f,
                    60f,
                    SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY
                )
                return out
            }
        }
    }
}
