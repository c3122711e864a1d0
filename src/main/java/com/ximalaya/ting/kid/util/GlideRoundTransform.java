/*
 * A Glide bitmap transformation that draws the source into a pooled bitmap of the same size,
 * filling a rounded rectangle through a bitmap shader to give rounded corners. The corner radius
 * is fixed at construction, either 4dp from the system display density or a pixel value, and is
 * also written to the static radius field.
 */
package com.ximalaya.ting.kid.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    public static float radius = 0f;

    private final float mRadius;

    public GlideRoundTransform(Context context) {
        super();
        // Uses the system display metrics, so the context is not used; for example, density 2.0
        // gives an 8px radius.
        mRadius = radius = 4 * Resources.getSystem().getDisplayMetrics().density;
    }

    public GlideRoundTransform(Context context, int radiusPx) {
        super();
        mRadius = radius = radiusPx;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // The output keeps the source size and ignores outWidth and outHeight, so no scaling
        // happens here.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP with a rectangle of the source's size maps each source pixel to the same spot, so
        // only the corners outside the rounded rectangle are left undrawn.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
        return result;
    }
}
