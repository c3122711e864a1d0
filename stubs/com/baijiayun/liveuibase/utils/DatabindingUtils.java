// Stands in for the live UI SDK's image binding helper (its SDK is not served by any registry):
// loads an image url into a view.
package com.baijiayun.liveuibase.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class DatabindingUtils {

    public static void loadImg(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }
}
