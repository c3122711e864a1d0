/*
 * Fades an activity's window in or out by animating its alpha. animateWindowAlpha builds a float
 * animator from the window's present alpha to a target, and WindowAlphaListener copies each
 * animated value into the window's layout attributes.
 */
package app.device2;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.sylador.xiaoyasmartdevice.R;

public class AnimationUtil {
    /**
     * Shared by every fade; the motion starts quickly and slows near the target.
     */
    public static final TimeInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * Holds the window for the whole animation and applies each frame's value to it.
     */
    public static class WindowAlphaListener implements ValueAnimator.AnimatorUpdateListener {
        public Window window;

        public WindowAlphaListener(Window window2) {
            this.window = window2;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            WindowManager.LayoutParams attributes = this.window.getAttributes();
            attributes.alpha = floatValue;
            // Changing the attributes object alone has no effect; setAttributes must be called to
            // push the new alpha to the window.
            this.window.setAttributes(attributes);
        }
    }

    /**
     * Fades from the window's current alpha to targetAlpha over the resource duration, slowing toward the
     * end. The animator is returned already started, so the caller can cancel it.
     */
    public static Animator animateWindowAlpha(Activity activity, float targetAlpha) {
        // The start value is read from the window at call time, so a second fade begins wherever
        // the previous one left off.
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{activity.getWindow().getAttributes().alpha, targetAlpha}).setDuration(activity.getResources().getInteger(R.integer.smart_popup_window_anim_duration));
        animator.setInterpolator(DECELERATE_INTERPOLATOR);
        animator.addUpdateListener(new WindowAlphaListener(activity.getWindow()));
        animator.start();
        return animator;
    }
}
