package com.ximalaya.ting.android.framework.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into views for the framework's screens, through Glide.
 */
public class ImageEngine {

    private static final ImageEngine INSTANCE = new ImageEngine();

    public static ImageEngine getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the image at url, with defaultResId while it loads, if it fails, and when url is
     * empty.
     */
    public void loadImage(String url, int defaultResId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultResId);
            return;
        }
        Glide.with(imageView).load(url).placeholder(defaultResId).error(defaultResId).into(imageView);
    }
}
