package core.base.main.app.widget;

import android.view.animation.Interpolator;

/**
 * Quintic ease-out of page scrolls: fast at first, slowing to rest.
 */
public class ScrollInterpolator implements Interpolator {

    public static final ScrollInterpolator instance = new ScrollInterpolator();

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
