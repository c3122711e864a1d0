/*
 * Shows an image clipped to a circle centered in the largest square that fits, with a hidden frame
 * image stacked on top. The image is set as the background of an inner RealRotateView. That view's
 * draw is replaced by CircleMask, which paints an opaque circle in an offscreen layer and then
 * draws the background with SRC_IN, so only pixels inside the circle remain. Touches, clicks and
 * the duration value are all passed through to the inner view.
 */
package com.ximalaya.ting.kid.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ximalaya.ting.kid.R;

import java.util.WeakHashMap;

public class RotateView extends FrameLayout {

    private Paint maskPaint;
    private RectF bounds;
    private CircleMask maskHelper;
    private RealRotateView rotateView;
    /**
     * Stacked over the rotating image and set INVISIBLE at creation.
     */
    private ImageView frameImage;

    public RotateView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new RectF();
        maskHelper = new CircleMask(this, bounds, maskPaint);
        rotateView = new RealRotateView(context);
        // The inner view fills this layout and is added first, so frameImage, added after it,
        // draws on top.
        FrameLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(rotateView, lp);
        frameImage = new ImageView(context);
        frameImage.setImageResource(R.drawable.ic_player_image_frame);
        lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(frameImage, lp);
        frameImage.setVisibility(INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int min = Math.min(w, h);
        // Centers the largest square: w 300 and h 200 give min 200, left 50, right 250, top 0 and
        // bottom 200.
        bounds.left = (w - min) / 2;
        bounds.right = bounds.left + min;
        bounds.top = (h - min) / 2;
        bounds.bottom = bounds.top + min;
    }

    public void setRotateImage(Bitmap bitmap) {
        setRotateImage(new BitmapDrawable(getResources(), bitmap));
    }

    public void setRotateImage(Drawable d) {
        // The image is stored as the inner view's background because CircleMask reads it from
        // there.
        rotateView.setBackgroundDrawable(d);
    }

    public void setRotateImage(int resId) {
        rotateView.setBackgroundResource(resId);
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Draws a view's background clipped to the circle inscribed in the given bounds.
     */
    public static class CircleMask {

        private View view;
        private RectF bounds;
        private Paint paint;
        /**
         * Holds scaled copies keyed by source bitmap; weak keys let an entry drop once the source
         * bitmap is no longer strongly referenced.
         */
        private WeakHashMap<Bitmap, Bitmap> bitmapCache;

        /**
         * SRC_IN keeps the source only where the destination, here the circle, already has alpha.
         */
        private static final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        public CircleMask(View view, RectF r, Paint p) {
            bitmapCache = new WeakHashMap<>();
            this.view = view;
            this.bounds = r;
            this.paint = p;
        }

        public void drawWithMask(Canvas canvas) {
            Drawable d = view.getBackground();
            if (d == null) {
                return;
            }
            // getCurrent resolves a state or level container to the drawable shown right now.
            d = d.getCurrent();
            // An opaque offscreen layer isolates the mask: SRC_IN combines with the circle alone
            // rather than with what is already on the canvas, and restoreToCount composites the
            // result back.
            int saveCount = canvas.saveLayerAlpha(0, 0, view.getWidth(), view.getHeight(), 0xFF, Canvas.ALL_SAVE_FLAG);
            drawCircle(canvas);
            // Only bitmap and color drawables are painted into the circle; for any other type the
            // layer holds just the circle in the paint's color.
            if (d instanceof BitmapDrawable) {
                drawBitmap(canvas, ((BitmapDrawable) d).getBitmap());
            } else if (d instanceof ColorDrawable) {
                drawColor(canvas, ((ColorDrawable) d).getColor());
            }
            canvas.restoreToCount(saveCount);
        }

        public void drawBitmap(Canvas canvas, Bitmap bitmap) {
            paint.setXfermode(xfermode);
            Bitmap cache = bitmapCache.get(bitmap);
            if (cache == null) {
                // The bitmap is scaled once to the bounds size without filtering, then reused from
                // the cache on later draws.
                cache = Bitmap.createScaledBitmap(bitmap, (int) bounds.width(), (int) bounds.height(), false);
                bitmapCache.put(bitmap, cache);
            }
            canvas.drawBitmap(cache, null, bounds, paint);
            // Clearing the mode restores normal drawing for the next drawCircle on this shared
            // paint.
            paint.setXfermode(null);
        }

        public void drawColor(Canvas canvas, int color) {
            // The paint's color is saved and put back because drawCircle paints with it.
            int oldColor = paint.getColor();
            paint.setColor(color);
            paint.setXfermode(xfermode);
            canvas.drawRect(bounds, paint);
            paint.setXfermode(null);
            paint.setColor(oldColor);
        }

        public void drawCircle(Canvas canvas) {
            float r = bounds.width() / 2;
            canvas.drawCircle(bounds.left + r, bounds.top + r, r, paint);
        }

    }

    /**
     * View that draws only its background, clipped to a circle. Its size comes from a fixed size,
     * its layout params, an exact spec or the background's intrinsic size.
     */
    public static class RealRotateView extends View {

        private Paint paint;
        private RectF bounds;
        private long duration;
        private int fixedWidth, fixedHeight;
        private CircleMask maskHelper;
        private ObjectAnimator animator;

        public RealRotateView(Context context) {
            super(context);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bounds = new RectF();
            // Defaults to 10,000; here it is only stored and returned.
            duration = 10 * 1000L;
            maskHelper = new CircleMask(this, bounds, paint);
        }

        public RealRotateView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bounds = new RectF();
            duration = 10 * 1000L;
            maskHelper = new CircleMask(this, bounds, paint);
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        /**
         * Replaces View.draw entirely, so no superclass drawing runs, neither the normal
         * background nor onDraw, foreground or scrollbars; only the masked background appears.
         */
        @SuppressLint("MissingSuperCall")
        @Override
        public void draw(Canvas canvas) {
            maskHelper.drawWithMask(canvas);
        }

        /**
         * Cancels and drops the animator if one exists and clears any view animation; called on
         * detach so nothing keeps running for a view that has left the window.
         */
        private void stopAnimation() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            clearAnimation();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            stopAnimation();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Bounds become the largest centered square, which CircleMask uses for both the circle
            // and the image.
            int w = measureWidth(widthMeasureSpec);
            int h = measureHeight(heightMeasureSpec);
            int min = Math.min(w, h);
            bounds.left = (w - min) / 2;
            bounds.right = bounds.left + min;
            bounds.top = (h - min) / 2;
            bounds.bottom = bounds.top + min;
            setMeasuredDimension(w, h);
        }

        private int measureHeight(int heightMeasureSpec) {
            // Height is chosen in order: fixedHeight if positive, else a positive layout height
            // (MATCH_PARENT and WRAP_CONTENT are negative constants and fall through), else the
            // spec size when EXACTLY, else the current background's intrinsic height.
            int result = fixedHeight;
            if (result <= 0) {
                result = getLayoutParams().height;
            }
            int specMode = MeasureSpec.getMode(heightMeasureSpec);
            if (result <= 0 && specMode == MeasureSpec.EXACTLY) {
                result = MeasureSpec.getSize(heightMeasureSpec);
            }
            if (result <= 0) {
                Drawable background = getBackground();
                if (background != null) {
                    result = background.getCurrent().getIntrinsicHeight();
                }
            }
            return result;
        }

        /**
         * Follows the same order as measureHeight, applied to width.
         */
        private int measureWidth(int widthMeasureSpec) {
            int result = fixedWidth;
            if (result <= 0) {
                result = getLayoutParams().width;
            }
            int specMode = MeasureSpec.getMode(widthMeasureSpec);
            if (result <= 0 && specMode == MeasureSpec.EXACTLY) {
                result = MeasureSpec.getSize(widthMeasureSpec);
            }
            if (result <= 0) {
                Drawable background = getBackground();
                if (background != null) {
                    result = background.getCurrent().getIntrinsicWidth();
                }
            }
            return result;
        }

        @Override
        public void setBackgroundDrawable(Drawable background) {
            super.setBackgroundDrawable(background);
            // Redraws so a new image replaces the old one inside the circle.
            invalidate();
        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes straight to the inner view, bypassing normal child dispatch, so
        // frameImage never receives touches.
        return rotateView.dispatchTouchEvent(ev);
    }

    public long getDuration() {
        return rotateView.getDuration();
    }

    public void setDuration(long duration) {
        rotateView.setDuration(duration);
    }
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Clicks are registered on the inner view, which is the view that receives the touches.
        rotateView.setOnClickListener(l);
    }
}
