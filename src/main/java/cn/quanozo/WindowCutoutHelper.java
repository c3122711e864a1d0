package cn.quanozo;

import android.view.WindowManager;

/**
 * 凹口屏适配
 */

public final class WindowCutoutHelper {

    /**
     * Set the display cutout mode for the window.
     */
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int mode) {
        // The field exists from Android API 28; callers must check the version first.
        params.layoutInDisplayCutoutMode = mode;
    }

}
