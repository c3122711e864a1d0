package com.ximalaya.ting.android.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.LruCache;

/**
 * Blurs bitmaps for backgrounds: a box blur run three times, which looks close to a Gaussian
 * blur of the radius, optionally darkened with a black layer of the given alpha (0-255).
 */
public class Blur {

    private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static Bitmap fastBlur(Context context, Bitmap source, int radius, int maskAlpha) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (bitmap == null) {
            return null;
        }
        int r = Math.max(1, radius);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, r, true);
            boxBlur(buffer, pixels, w, h, r, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (maskAlpha > 0) {
            new Canvas(bitmap).drawColor(Color.argb(Math.min(255, maskAlpha), 0, 0, 0));
        }
        return bitmap;
    }

    /**
     * The same blur, kept for key so that a cover is blurred only once.
     */
    public static Bitmap fastBlur(Context context, Bitmap source, int radius, int maskAlpha, String key) {
        if (key != null) {
            Bitmap cached = sCache.get(key + "#" + radius + "#" + maskAlpha);
            if (cached != null && !cached.isRecycled()) {
                return cached;
            }
        }
        Bitmap result = fastBlur(context, source, radius, maskAlpha);
        if (key != null && result != null) {
            sCache.put(key + "#" + radius + "#" + maskAlpha, result);
        }
        return result;
    }

    /**
     * Averages each pixel with its neighbours up to r away along one direction.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, green = 0, blue = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[index(line, clamp(i, length), w, horizontal)];
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                green += (c >> 8) & 0xff;
                blue += c & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = (int) ((a / count) << 24 | (red / count) << 16 | (green / count) << 8 | (blue / count));
                int leaving = in[index(line, clamp(i - r, length), w, horizontal)];
                int entering = in[index(line, clamp(i + r + 1, length), w, horizontal)];
                a += (entering >>> 24) - (leaving >>> 24);
                red += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                green += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                blue += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
