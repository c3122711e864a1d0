/*
 * Treats a device as a tablet only when the computed screen diagonal is at least 6 inches and the
 * configuration also reports a large or extra-large screen layout.
 */
package app.util5;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;

public class TabletUtil {
    /**
     * 判断屏幕对角线是否不小于6英寸
     */
    public static boolean isLargeDiagonalScreen(Context context) {
        if (context == null) return false;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = BaseDeviceUtil.getScreenWidth(context);
        int height = BaseDeviceUtil.getScreenHeight(context);
        // Diagonal length divided by densityDpi gives inches; e.g. 1080 by 1920 at 480 dpi gives
        // about 2203 / 480 ≈ 4.6, so the check fails.
        double screenInch = Math.sqrt(width * width + height * height) / dm.densityDpi;
        return screenInch >= 6.0;
    }

    /**
     * 判断是否是平板
     */
    public static boolean isTablet(Context context) {
        return isLargeDiagonalScreen(context) && hasLargeScreenLayout(context);
    }

    /**
     * 判断是否有大屏布局。
     */
    public static boolean hasLargeScreenLayout(Context context) {
        if (context == null) return false;

        // The mask isolates the size bits of screenLayout; both LARGE and XLARGE pass the
        // comparison.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
