/*
 * Shows an album cover as a square rounded image, with optional VIP and sold-out label bitmaps
 * drawn over it. Both label bitmaps are loaded once at construction, and the sold-out label is
 * scaled to the view's width on the first measure. setVip and setSoldOut only toggle a flag and
 * invalidate, so onDraw paints the chosen labels at the top-left corner.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.ximalaya.ting.kid.R;
import util2.DisplayUtils;

/**
 * 显示专辑封面的 view
 *
 * Layout : ImageView and two labels.
 */
public class AlbumCoverView extends RoundCornerImageView {

    private Bitmap vipBitmap;
    private Bitmap soldOutBitmap;
    private Paint paint;
    private boolean vip = false;
    private boolean soldOut = false;
    private int size;

    public AlbumCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initResources(attrs);
    }

    public AlbumCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AlbumCoverView(Context context) {
        this(context, null);
    }

    private void initResources(AttributeSet attrs) {
        // Sets a corner radius of 8 dp, converted to pixels for the rounded base class.
        setRadius(DisplayUtils.dp2px(getContext(), 8f));

        // The casts require both label drawables to be bitmap drawables.
        BitmapDrawable vipBitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.lbl_vip_small);
        vipBitmap = vipBitmapDrawable.getBitmap();
        BitmapDrawable soldOutBitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.lbl_sold_out);
        soldOutBitmap  = soldOutBitmapDrawable.getBitmap();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Scales uniformly by the same factor on both axes; passing false means no bitmap filtering is
     * applied while scaling.
     */
    private Bitmap scaleBitmap(Bitmap sourceBitmap, float scale) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, matrix, false);
        if (bitmap.equals(sourceBitmap)) return bitmap;
        return bitmap;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The size is fixed on the first measure only, and later measures keep that width even if
        // the spec changes. Example: a 300 px width spec and a 150 px wide label give a ratio of
        // 2, so the label is scaled to 300 px wide.
        if(this.size == 0) {
            int size = MeasureSpec.getSize(widthMeasureSpec);
            this.size = size;
            float currentRatio = (float) size / soldOutBitmap.getWidth();
            soldOutBitmap = scaleBitmap(soldOutBitmap, currentRatio);
        }

        // always as a square
        setMeasuredDimension(size, size);
    }

    public void setVip(boolean vip) {
        this.vip = vip;
        invalidate();
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The VIP label is drawn at its original size. The sold-out label is drawn after it, so it
        // covers the VIP label where the two overlap.
        if(vip) {
            canvas.drawBitmap(vipBitmap, 0, 0, paint);
        }

        if(soldOut) {
            canvas.drawBitmap(soldOutBitmap, 0, 0, paint);
        }
    }

}
