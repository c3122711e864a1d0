package com.baijiayun.liveuibase.utils;

import android.view.View;

/**
 * Focus and press animations for focusable views: zoomIn enlarges the view a little, zoomOut
 * brings it back to its normal size.
 */
public class AnimationUtil {

    private static final float ZOOM_IN_SCALE = 1.1f;
    private static final long DURATION_MS = 150;

    private AnimationUtil() {
    }

    public static void zoomIn(View view) {
        scaleTo(view, ZOOM_IN_SCALE);
    }

    public static void zoomOut(View view) {
        scaleTo(view, 1f);
    }

    private static void scaleTo(View view, float scale) {
        view.animate().cancel();
        view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION_MS).start();
    }
}
