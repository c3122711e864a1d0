package com.ximalaya.ting.kid.widget.imagetab;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import core.app.main.feature.widget.insets.RelativePadding;

/**
 * initialPadding carries the view's padding from before any insets were applied.
 */
public interface XMViewUtils$OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat, RelativePadding initialPadding);
}
