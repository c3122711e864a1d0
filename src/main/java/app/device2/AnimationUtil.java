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
    public static final TimeInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * Alpha is applied by writing the layout params back each frame. Changing the fetched params
     * alone does not update the window.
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
            this.window.setAttributes(attributes);
        }
    }

    /**
     * Fades from the window's current alpha to f over the resource duration, slowing toward the
     * end. The animator is returned already started, so the caller can cancel it.
     */
    public static Animator animateWindowAlpha(Activity activity, float f) {
        ValueAnimator duration = ValueAnimator.ofFloat(new float[]{activity.getWindow().getAttributes().alpha, f}).setDuration((long) activity.getResources().getInteger(R.integer.smart_popup_window_anim_duration));
        duration.setInterpolator(DECELERATE_INTERPOLATOR);
        duration.addUpdateListener(new WindowAlphaListener(activity.getWindow()));
        duration.start();
        return duration;
    }
}
