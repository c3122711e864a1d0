/*
 * Converts sizes between pixels, dp and sp, and scales sizes to the screen against a 720x1280
 * layout at density 2. Display metrics are loaded lazily from a context into static fields and
 * cached for the process. The width and height scale factors are computed once on first use and
 * then reused. When no metrics can be loaded, the screen queries fall back to 720x1280 pixels and
 * density 2, and those give a scale of exactly 1.
 */
package app.device2;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DisplayUtil {
    public static DisplayMetrics displayMetrics = null;
    public static Resources resources = null;
    public static Float widthScale = null;
    public static Float heightScale = null;

    /**
     * Units 1 and 2 are TypedValue's dip and sp and yield pixels; unit 6 divides by density and
     * unit 7 by scaledDensity; any other unit gives 0.
     */
    public static float convertDimension(int unit, float value, DisplayMetrics metrics) {
        float density;
        if (unit == 1 || unit == 2) {
            return TypedValue.applyDimension(unit, value, metrics);
        }
        if (unit != 6) {
            if (unit != 7) {
                return 0.0f;
            }
            density = metrics.scaledDensity;
        } else {
            density = metrics.density;
        }
        return value / density;
    }

    // Units 8 and 9 scale by screen height, unit 10 by screen width, against a 720x1280 reference screen
    public static float convertDimensionWithContext(int unit, float value, DisplayMetrics metrics, Context context) {
        if (unit == 1 || unit == 2) {
            return TypedValue.applyDimension(unit, value, metrics);
        }
        if (unit != 6) {
            if (unit != 7) {
                if (unit != 8) {
                    if (unit != 9) {
                        if (unit != 10) {
                            return 0.0f;
                        }
                        return TypedValue.applyDimension(1, value * getWidthScale(context), metrics);
                    } else {
                        // Unlike units 8 and 10, unit 9 is scaled but left unconverted by dp.
                        return value * getHeightScale(context);
                    }
                } else {
                    return TypedValue.applyDimension(1, value * getHeightScale(context), metrics);
                }
            }
            // Unit 7 divides by scaledDensity, and unit 6 below divides by density.
            return value / metrics.scaledDensity;
        }
        return value / metrics.density;
    }

    public static int dpToPxInt(Context context, float dp) {
        if (!ensureDisplayMetrics(context)) {
            // With no metrics available, the dp value is returned unconverted as a pixel count.
            return (int) dp;
        }
        return (int) convertDimensionWithContext(1, dp, displayMetrics, context);
    }

    public static float getDensity(Context context) {
        if (!ensureDisplayMetrics(context)) {
            return 2.0f;
        }
        return displayMetrics.density;
    }

    /**
     * Example: a 1920-pixel-tall screen at density 3 gives 1920*2/(3*1280) = 1.0. The value is
     * cached on first call and never recomputed.
     */
    public static float getHeightScale(Context context) {
        if (heightScale == null) {
            heightScale = (getScreenHeight(context) * 2.0f) / (getDensity(context) * 1280.0f);
        }
        return heightScale;
    }

    /**
     * Example: a 1080-pixel-wide screen at density 3 gives 2*1080/(3*720) = 1.0. The value is
     * cached like heightScale.
     */
    public static float getWidthScale(Context context) {
        if (widthScale == null) {
            widthScale = (2.0f * getScreenWidth(context)) / (getDensity(context) * 720.0f);
        }
        return widthScale;
    }

    public static int getScreenHeight(Context context) {
        if (!ensureDisplayMetrics(context)) {
            return 1280;
        }
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (!ensureDisplayMetrics(context)) {
            return 720;
        }
        return displayMetrics.widthPixels;
    }

    /**
     * Synchronized so that concurrent first calls load the metrics once. Returns false on a null
     * context, null resources or null metrics, leaving the fields unset so a later call can try
     * again.
     */
    public static synchronized boolean initDisplayMetrics(Context context) {
        boolean ready = false;
        if (displayMetrics != null) {
            return true;
        }
        if (context == null) {
            return false;
        }
        resources = context.getResources();
        if (resources == null) {
            return false;
        }
        displayMetrics = resources.getDisplayMetrics();
        if (displayMetrics != null) {
            ready = true;
        }
        return ready;
    }

    /**
     * Checks the cached field first so that the synchronized initializer runs only until the
     * metrics are loaded.
     */
    public static boolean ensureDisplayMetrics(Context context) {
        boolean ready = displayMetrics != null;
        if (!ready) {
            ready = initDisplayMetrics(context);
        }
        return ready;
    }

    /**
     * Reads the static displayMetrics directly and never loads it, so a context-taking method must
     * already have filled it.
     */
    public static float dpToPx(float dp) {
        return convertDimension(1, dp, displayMetrics);
    }
}
