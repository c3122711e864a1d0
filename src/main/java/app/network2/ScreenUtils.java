/*
 * Reads screen size and converts dp to pixels for a Context. Both size getters get a
 * WindowManager, preferring an Activity's own, and return the default display's size. They return
 * 1 when the context or manager is missing.
 */
package app.network2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class ScreenUtils {
    public ScreenUtils() {
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 1;
        }
        WindowManager wm = getWindowManager(context);
        if (wm == null) {
            return 1;
        }

        Point p = new Point();
        wm.getDefaultDisplay().getSize(p);
        return p.y;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 1;
        }
        WindowManager wm = getWindowManager(context);
        if (wm == null) {
            return 1;
        }

        Point p = new Point();
        wm.getDefaultDisplay().getSize(p);
        return p.x;
    }

    public static WindowManager getWindowManager(Context context) {
        WindowManager wm = null;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null) {
                wm = activity.getWindowManager();
            }
        }
        if (wm == null) {
            // Non-activity contexts, or an activity without a manager, fall back to the system
            // window service.
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return wm;
    }

    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            // Without a context a fixed density of 1.5 is assumed and the result truncated; for
            // example, 10 dp gives 15.
            return (int) ((double) dp * 1.5D);
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 rounds to the nearest pixel; for example, 5 dp at density 2.75 gives 14.
            return (int) (dp * scale + 0.5F);
        }
    }
}
