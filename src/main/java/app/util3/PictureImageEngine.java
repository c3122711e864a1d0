/*
 * Adapts the picture-selector library's ImageEngine to the app's ImageUtil loader. Each load call
 * returns early when the view or url is null, turns the url into a URI with toFileUri, and passes
 * it to ImageUtil.INSTANCE.loadRequest. The context and the requested size are not used, and pause
 * and resume do nothing.
 */
package app.util3;

import android.content.Context;
import android.widget.ImageView;

import app.util4.ImageUtil;
import com.luck.picture.lib.engine.ImageEngine;
import kotlin.text.StringsKt;

public final class PictureImageEngine
        implements ImageEngine {
    public final String toFileUri(String str) {
        if (str == null) {
            return "";
        }
        boolean isContentUri = StringsKt.startsWith(str, "content://", false);
        if (isContentUri) {
            return str;
        }
        return "file://" + str;
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (url == null) {
            return;
        }
        ImageUtil.INSTANCE.loadRequest(imageView, toFileUri(url));
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (url == null) {
            return;
        }
        ImageUtil.INSTANCE.loadRequest(imageView, toFileUri(url));
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int width, int height) {
        if (imageView == null) {
            return;
        }
        if (url == null) {
            return;
        }
        ImageUtil.INSTANCE.loadRequest(imageView, toFileUri(url));
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (url == null) {
            return;
        }
        ImageUtil.INSTANCE.loadRequest(imageView, toFileUri(url));
    }

    @Override
    public void pauseRequests(Context context) {
    }

    @Override
    public void resumeRequests(Context context) {
    }
}
