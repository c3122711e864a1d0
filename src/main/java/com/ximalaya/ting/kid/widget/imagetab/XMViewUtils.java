package com.ximalaya.ting.kid.widget.imagetab;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import core.app.main.feature.widget.insets.RelativePadding;

/**
 * View helpers of the tab layouts.
 */
public class XMViewUtils {

    /**
     * initialPadding carries the view's padding from before any insets were applied.
     */
    public interface OnApplyWindowInsetsListener {
        WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat, RelativePadding initialPadding);
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
