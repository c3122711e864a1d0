/*
 * Converts between sp, dp and pixels using a context's display metrics, reports the screen's
 * shorter and longer pixel side, and reads the system density without needing a context.
 */
package util2;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DisplayUtils {

    public static int sp2px(Context context, float spValue) {
        // The cast truncates: 10sp at a scale of 2.75 gives 27.5, which is returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics());
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    /**
     * This is the inverse of dp2px without truncation: 300px at density 3.0 gives 100.0.
     */
    public static float px2dp(Context context, float px) {
        //获取设备的密度
        float density = context.getResources().getDisplayMetrics().density;
        return px / density;
    }

    public static int getScreenShortSide(Context context) {
        // A missing context or missing resources yields 1 instead of a measured size.
        if (context == null) {
            return 1;
        }
        Resources resource = context.getResources();
        if (resource == null) {
            return 1;
        }
        int width = resource.getDisplayMetrics().widthPixels;
        int height = resource.getDisplayMetrics().heightPixels;
        // The result does not depend on orientation: a 1080x2340 screen gives 1080 in both
        // portrait and landscape.
        if (width < height) {
            return width;
        } else {
            return height;
        }
    }

    public static int getScreenLongSide(Context context) {
        if (context == null) {
            return 1;
        }
        Resources resource = context.getResources();
        if (resource == null) {
            return 1;
        }
        // This mirrors getScreenShortSide with the larger side kept, so the 1080x2340 example
        // gives 2340.
        int width = resource.getDisplayMetrics().widthPixels;
        int height = resource.getDisplayMetrics().heightPixels;
        if (width > height) {
            return width;
        } else {
            return height;
        }
    }

    public static float getDensity() {
        // Resources.getSystem() needs no context; the density comes from the system configuration.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return displayMetrics.density;
    }
}
