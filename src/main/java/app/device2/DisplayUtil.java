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
     * Unit codes 1 and 2 are TypedValue's dip and sp and go to pixels; 6 and 7 go the other way,
     * dividing pixels by density or scaled density; any other code yields 0. Example: 30 px with
     * unit 6 at density 3.0 gives 10.
     */
    public static float convertDimension(int i, float f, DisplayMetrics displayMetrics2) {
        float f2;
        if (i == 1 || i == 2) {
            return TypedValue.applyDimension(i, f, displayMetrics2);
        }
        if (i != 6) {
            if (i != 7) {
                return 0.0f;
            }
            f2 = displayMetrics2.scaledDensity;
        } else {
            f2 = displayMetrics2.density;
        }
        return f / f2;
    }

    // Units 8 and 9 scale by screen height, unit 10 by screen width, against a 720x1280 reference screen
    public static float convertDimensionWithContext(int i, float f, DisplayMetrics displayMetrics2, Context context) {
        if (i == 1 || i == 2) {
            return TypedValue.applyDimension(i, f, displayMetrics2);
        }
        if (i != 6) {
            if (i != 7) {
                if (i != 8) {
                    if (i != 9) {
                        if (i != 10) {
                            return 0.0f;
                        }
                        return TypedValue.applyDimension(1, f * getWidthScale(context), displayMetrics2);
                    } else {
                        // Unit 9 multiplies by the height scale only, so the result is not passed
                        // through density.
                        return f * getHeightScale(context);
                    }
                } else {
                    return TypedValue.applyDimension(1, f * getHeightScale(context), displayMetrics2);
                }
            }
            return f / displayMetrics2.scaledDensity;
        }
        return f / displayMetrics2.density;
    }

    /**
     * Without display metrics the value comes back unchanged. The int cast truncates, so 1.5 dp at
     * density 3.0 gives 4 px, not 5.
     */
    public static int dpToPxInt(Context context, float f) {
        if (!ensureDisplayMetrics(context)) {
            return (int) f;
        }
        return (int) convertDimensionWithContext(1, f, displayMetrics, context);
    }

    public static float getDensity(Context context) {
        if (!ensureDisplayMetrics(context)) {
            return 2.0f;
        }
        return displayMetrics.density;
    }

    /**
     * Computed once and cached for the process, so a later change in screen size or orientation
     * does not update it. Example: 1920 px high at density 3.0 gives 2*1920/(3.0*1280) = 1.0.
     */
    public static float getHeightScale(Context context) {
        if (heightScale == null) {
            heightScale = (((float) getScreenHeight(context)) * 2.0f) / (getDensity(context) * 1280.0f);
        }
        return heightScale;
    }

    /**
     * Example: 1080 px wide at density 3.0 gives 2*1080/(3.0*720) = 1.0. The fallbacks (720x1280,
     * density 2.0) also give exactly 1.0.
     */
    public static float getWidthScale(Context context) {
        if (widthScale == null) {
            widthScale = Float.valueOf((2.0f * ((float) getScreenWidth(context))) / (getDensity(context) * 720.0f));
        }
        return widthScale.floatValue();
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
     * The first successful call fixes displayMetrics and resources. Later calls return true
     * without looking at the new context.
     */
    public static synchronized boolean initDisplayMetrics(Context context) {
        boolean z = false;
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
            z = true;
        }
        return z;
    }

    /**
     * Unsynchronized fast path, so only the first set-up goes through the synchronized init.
     */
    public static boolean ensureDisplayMetrics(Context context) {
        boolean z = displayMetrics != null;
        if (!z) {
            z = initDisplayMetrics(context);
        }
        return z;
    }

    /**
     * Uses the cached metrics as they stand, so a Context-taking call must have initialized them
     * first.
     */
    public static float dpToPx(float f) {
        return convertDimension(1, f, displayMetrics);
    }
}
