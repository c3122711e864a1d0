/*
 * Reads the screen size and density from a Context's display metrics to give the longer and
 * shorter screen side in pixels and to convert dp values to pixels, with fixed fallbacks when no
 * context or resources are available.
 */
package device;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtil {

    /**
     * Falls back to 1 when the context or its resources are null; otherwise returns the larger of
     * width and height, whatever the current orientation.
     */
    public static int getLongSide(Context context ) {
        if ( context == null ) {
            return 1;
        }

        Resources resources = context.getResources();
        if ( resources == null ) {
            return 1;
        }

        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int screenHeight = resources.getDisplayMetrics().heightPixels;
        return screenWidth > screenHeight ? screenWidth : screenHeight;
    }

    public static int getShortSide(Context context) {
        if ( context == null ) {
            return 1;
        }

        Resources resources = context.getResources();
        if ( resources == null ) {
            return 1;
        }

        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int screenHeight = resources.getDisplayMetrics().heightPixels;
        return screenWidth < screenHeight ? screenWidth : screenHeight;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) dpToPxFloat(context, dp);
    }

    public static float dpToPxFloat(Context context, float dp) {
        if ( context == null ) {
            return dp * 1.5f;
        }

        // Adding 0.5 makes the int cast in dpToPx round to nearest: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5. The null-context fallback assumes density 1.5 and adds no such offset.
        return dp * context.getResources().getDisplayMetrics().density + 0.5F;
    }
}
