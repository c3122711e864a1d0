/*
 * Appends a WebP resize suffix to image URLs on two CDN hosts, taking the column width from the
 * screen size cached by initScreenSize. Call initScreenSize first; until then both dimensions are
 * 0, so the width is 0.
 */
package app.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.URL;

public class ScreenImageHelper {
    public int screenWidth;
    public int screenHeight;

    public static ScreenImageHelper getInstance() {
        return Holder.INSTANCE;
    }

    public String buildScaledImageUrl(String originUrl, float percent, boolean isHorizontal) {
        // For example, width 1080 with percent 0.5 gives 540; any result above 3000 is capped at
        // 3000.
        int size = (int) ((isHorizontal ? screenWidth : screenHeight) * percent);
        int MAX_SIZE = 3000;
        if (size > MAX_SIZE) {
            size = MAX_SIZE;
        }
        if (!TextUtils.isEmpty(originUrl)) {
            try {
                URL url = new URL(originUrl);
                // A URL that already contains '!' is left alone, so the suffix is never added
                // twice. A malformed URL is caught and returned unchanged.
                if ((url.getHost().equalsIgnoreCase("imagev2.imagecdn.example")
                        || url.getHost().equalsIgnoreCase("imagev2.test.imagecdn.example"))
                        && !originUrl.contains("!")) {
                    originUrl = originUrl + "!op_type=3&magick=webp&columns=" + size;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return originUrl;
    }

    public static class Holder {
        public static ScreenImageHelper INSTANCE = new ScreenImageHelper();
    }

    public void initScreenSize(final Context context) {
        
        // The size is read once: a nonzero width means it is already set, so later calls do
        // nothing, even with another context.
        if (screenWidth != 0)
            return;
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
