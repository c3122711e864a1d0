package com.ximalaya.ting.android.framework.util;

import android.content.Context;
import android.content.res.Configuration;

public class PadAdaptUtil {

    /**
     * Whether the device counts as a tablet: its smallest screen width is at least 600dp.
     */
    public static boolean isPad(Context context) {
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPadLandscape(Context context) {
        return isPad(context)
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
