/*
 * Paints overlays on top of a rounded cover: a type label in the top-right corner chosen by
 * labelType, an expiry background at the top-left with two strings on it, and a full-width
 * sold-out overlay. Label bitmaps load lazily for each instance and are shared across instances
 * through a static map of weak references keyed by scale and resource id, so a bitmap still held
 * anywhere is decoded only once. Setters store state and invalidate, and onDraw reads that state
 * on each pass.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.commonwidget.R;

import util2.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 专辑封面标签：右上角类型标签、左上角限时文字、售罄遮罩
 */
@Deprecated
public class AlbumTagImageView extends RoundCornerImageView {
    public Bitmap vipBitmap;
    public Bitmap boutiqueBitmap;
    public Bitmap freeStudyBitmap;
    public Bitmap outOfStockBitmap;
    public Bitmap readBitmap;
    public Bitmap limitFreeBitmap;
    public Bitmap expiryBgBitmap;
    public Paint bitmapPaint;
    /**
     * Below 1, label bitmaps are shrunk by decode sampling in loadBitmap; views created in code
     * keep 1.
     */
    public float tagScaleRatio = 1;
    public Paint textPaint;
    public String leftText;
    public String rightText;

    public int labelType = 0;
    public boolean isRead;
    public boolean hideTag = false;
    public boolean outOfStock;
    public long sampleExpireTime = -1;
    public boolean highlight = false;
    public boolean smallAlbumImg = false;

    /**
     * Field initializers run after the superclass constructor returns, so getContext is already
     * available here.
     */
    public final int tagPadding = DisplayUtils.dp2px(getContext(), 2);

    public AlbumTagImageView(Context context) {
        this(context, null);
    }

    public AlbumTagImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumTagImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    public final void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AlbumTagImageView);
            // Defaults to 1 when the attribute is absent.
            tagScaleRatio = a.getFloat(R.styleable.AlbumTagImageView_tagScaleRatio, 1);
            a.recycle();
        }

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DisplayUtils.sp2px(getContext(), 12));
        textPaint.setColor(Color.WHITE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTagText(canvas);

        // Labels are drawn at their own pixel size, right-aligned to the measured width at y 0; a
        // 300px-wide view with a 60px label draws it at x 240.
        Bitmap bitmap = getAlbumTypeBitmap();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, getMeasuredWidth() - bitmap.getWidth(), 0, bitmapPaint);
        }

        // Drawn last, so the sold-out overlay covers the label and the expiry text.
        if (outOfStock && getOutOfStockBitmap() != null) {
            canvas.drawBitmap(getOutOfStockBitmap(), 0, 0, bitmapPaint);
        }
    }

    public final void drawTagText(Canvas canvas) {
        // Drawn only when both strings are non-null and the small-cover flag is off.
        if (leftText == null || rightText == null || smallAlbumImg) {
            return;
        }
        Bitmap bitmap = getExpiryBgBitmap();
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        // Highlight tints only the left text; the colour goes back to white before the right text,
        // so each draw starts from white.
        if (highlight) {
            textPaint.setColor(Color.parseColor("#FFE045"));
        }
        float startX = DisplayUtils.dp2px(getContext(), 12);
        Rect rect = new Rect();
        textPaint.getTextBounds(leftText, 0, leftText.length(), rect);
        // Centres the text on the background: with a 40px bitmap and text bounds 16px high with a
        // bottom of 3, the baseline is (56>>1)-3 = 25, so the text spans 12 to 28 around the
        // midpoint 20.
        float startY = ((bitmap.getHeight() + rect.height()) >> 1) - rect.bottom;

        canvas.drawText(leftText, startX, startY, textPaint);
        textPaint.setColor(Color.WHITE);
        // The right text starts at startX*k plus the left text's width, so the gap after the left
        // text is startX*(k-1); at 36px that is 7.2px when highlighted or 14.4px otherwise.
        canvas.drawText(rightText, startX * (highlight ? 1.2F : 1.4F) + rect.width(), startY, textPaint);
    }

    @Nullable
    private Bitmap getAlbumTypeBitmap() {
        // Types 1 to 4 map to the VIP, boutique, free-study and limited-free labels; any other
        // value draws no label.
        switch (labelType) {
            case 1:
                return getVipBitmap();
            case 2:
                return getBoutiqueBitmap();
            case 3:
                return getFreeStudyBitmap();
            case 4:
                // With false, the limited-free label shows regardless of sampleExpireTime.
                return getLimitFreeBitmap(false);
        }
        return null;
    }

    @Nullable
    public final Bitmap getLimitFreeBitmap(boolean checkExpiry) {
        // With checkExpiry set, the label shows only while the expiry time, in epoch millis, is
        // now or later; the default of -1 hides it.
        if (!checkExpiry || sampleExpireTime >= System.currentTimeMillis()) {
            if (limitFreeBitmap == null) {
                limitFreeBitmap = loadBitmap(getContext(), tagScaleRatio, R.drawable.lbl_limit_free);
            }
            return limitFreeBitmap;
        }
        return null;
    }

    private Bitmap getExpiryBgBitmap() {
        if (expiryBgBitmap == null) {
            expiryBgBitmap = loadBitmap(getContext(), tagScaleRatio, R.drawable.lbl_limit_bg);
        }
        return expiryBgBitmap;
    }

    public void setSampleAlbumExpireTime(long expireTime) {
        this.sampleExpireTime = expireTime;
        invalidate();
    }

    private Bitmap getFreeStudyBitmap() {
        if (freeStudyBitmap == null) {
            freeStudyBitmap = loadBitmap(getContext(), tagScaleRatio, R.drawable.lbl_free_study);
        }
        return freeStudyBitmap;
    }

    private Bitmap getVipBitmap() {
        if (vipBitmap == null) {
            vipBitmap = loadBitmap(getContext(), tagScaleRatio, R.drawable.lbl_vip);
        }
        // The VIP bitmap is loaded even when hideTag is set, but it is not returned; hideTag
        // affects no other label type.
        return hideTag ? null : vipBitmap;
    }

    private Bitmap getOutOfStockBitmap() {
        if (outOfStockBitmap == null) {
            // Decoded as a mutable ARGB_8888 copy and scaled so its width equals the measured
            // width. The result is kept per instance, so it keeps its first scale. When the
            // measured width is 0 the scale is 0, and scaleBitmap returns the copy unscaled.
            Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.lbl_sold_out).copy(Bitmap.Config.ARGB_8888, true);
            float scale = 1f * getMeasuredWidth() / temp.getWidth();
            outOfStockBitmap = scaleBitmap(temp, scale);
        }
        return outOfStockBitmap;
    }

    private Bitmap getBoutiqueBitmap() {
        if (boutiqueBitmap == null) {
            boutiqueBitmap = loadBitmap(getContext(), tagScaleRatio, R.drawable.lbl_boutique);
        }
        return boutiqueBitmap;
    }

    private Bitmap getReadBitmap() {
        if (readBitmap == null) {
            readBitmap = loadBitmap(getContext(), tagScaleRatio, R.drawable.ic_indicator_reading);
        }
        return readBitmap;
    }

    public void setLabelInfo(int labelType, boolean hideTag) {
        this.hideTag = hideTag;
        setLabelType(labelType);
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
        invalidate();
    }

    public void setSmallAlbumImg(boolean smallAlbumImg) {
        this.smallAlbumImg = smallAlbumImg;
        invalidate();
    }

    public void setRead(boolean b) {
        isRead = b;
        invalidate();
    }

    public void setOutOfStock(boolean outOfStock) {
        this.outOfStock = outOfStock;
        invalidate();
    }

    /**
     * Returns null for a null or zero-sized bitmap and the original for a ratio of 1 or 0, or when
     * creation throws. Otherwise the result is a new bitmap scaled on both axes, so 200x40 at 1.5
     * gives 300x60.
     */
    public final Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        if (ratio == 1 || ratio == 0) {
            return origin;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.preScale(ratio, ratio);
        Bitmap newBM;
        try {
            newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        } catch (Exception e) {
            e.printStackTrace();
            return origin;
        }
        return newBM;
    }

    public static Bitmap loadBitmap(Context context, float scale, int resId) {
        // A hit needs both an entry and a live referent; a cleared reference falls through, and
        // the bitmap is decoded again and overwrites the stale entry.
        WeakReference<Bitmap> bitmapReference = BITMAP_CACHE.get(new BitmapKey(scale, resId));
        if (bitmapReference != null && bitmapReference.get() != null) {
            return bitmapReference.get();
        }
        Bitmap result;
        if (scale != 1) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 0.5 gives inSampleSize 2 and 0.4 gives ceil(2.5) = 3, which the decoder rounds down
            // to a power of two; scales above 1 give 1, so decoding never enlarges.
            options.inSampleSize = (int) Math.ceil(1 / scale);
            result = BitmapFactory.decodeResource(context.getResources(), resId, options);
        } else {
            result = BitmapFactory.decodeResource(context.getResources(), resId);
        }
        putBitmapCache(scale, resId, result);
        return result;
    }

    /**
     * Only a weak reference is stored, so the map does not keep bitmaps alive, and entries whose
     * reference was cleared stay in the map until overwritten.
     */
    public static void putBitmapCache(float scale, int resId, Bitmap origin) {
        BITMAP_CACHE.put(new BitmapKey(scale, resId), new WeakReference<>(origin));
    }

    /**
     * equals uses Float.compare, so 0.0 and -0.0 are different keys; hashCode maps both to 0,
     * which keeps equal keys on equal hashes.
     */
    public static class BitmapKey {
        public float scale;
        public int resId;

        public BitmapKey(float scale, int resId) {
            this.scale = scale;
            this.resId = resId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            BitmapKey bitmapKey = (BitmapKey) o;

            if (Float.compare(bitmapKey.scale, scale) != 0) return false;
            return resId == bitmapKey.resId;
        }

        @Override
        public int hashCode() {
            int result = scale != +0.0f ? Float.floatToIntBits(scale) : 0;
            result = 31 * result + resId;
            return result;
        }
    }

    /**
     * Static, so one cache is shared by every instance in the process.
     */
    public static final Map<BitmapKey, WeakReference<Bitmap>> BITMAP_CACHE = new HashMap<>();
}
