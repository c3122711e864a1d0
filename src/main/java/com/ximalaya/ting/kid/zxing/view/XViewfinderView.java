package com.ximalaya.ting.kid.zxing.view;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.journeyapps.barcodescanner.ViewfinderView;
import com.ximalaya.ting.kid.zxing.R;

public class XViewfinderView extends ViewfinderView {

    @SuppressWarnings("unused")
    public XViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long animationStartTime = -1;
    public TimeInterpolator interpolator = new LinearInterpolator();

    /**
     * Runs after super.refreshSizes() so listeners see framingRect as it stands after that call. onDraw calls refreshSizes() each
     * frame, so listeners are notified on every draw, even if framingRect is unchanged.
     */
    @Override
    public void refreshSizes() {
        super.refreshSizes();
        notifyScanFrameChanged();
    }

    public Drawable frameDrawable;

    /**
     * Loaded once and cached. Assigning the public field before the first draw substitutes another
     * drawable.
     */
    private Drawable getFrameDrawable() {
        if (null == frameDrawable) {
            frameDrawable = getContext().getResources().getDrawable(R.drawable.xzxing_bg_scan_frame);
        }
        return frameDrawable;
    }

    /**
     * Walks up the ancestors and notifies only the nearest one implementing the listener. If no
     * ancestor implements it, nothing is called.
     */
    public final void notifyScanFrameChanged() {
        ViewParent parent = getParent();
        while (null != parent) {
            if (parent instanceof OnScanFrameChangedListener) {
                ((OnScanFrameChangedListener) parent).onScanFrameChanged(framingRect);
                break;
            }
            parent = parent.getParent();
        }
    }

    public final void drawFrame(Canvas canvas) {
        Drawable frame = getFrameDrawable();
        frame.setBounds(framingRect);
        frame.draw(canvas);
    }

    public Drawable scanLineDrawable;

    private Drawable getScanLineDrawable() {
        if (null == scanLineDrawable) {
            scanLineDrawable = getContext().getResources().getDrawable(R.drawable.xzxing_scan_line);
        }
        return scanLineDrawable;
    }

    public final void drawScanLine(Canvas canvas) {
        // -1 marks "not started", so the first draw starts the clock. Setting it back to -1
        // restarts the sweep from framingRect.top.
        if (-1 == animationStartTime) {
            animationStartTime = SystemClock.elapsedRealtime();
        }

        int duration = 3000;
        // The line loops every 3000 ms. For example, 4500 ms elapsed gives 1500, t = 0.5, and with
        // the linear interpolator the top sits halfway down framingRect.
        long elapsed = (SystemClock.elapsedRealtime() - animationStartTime) % duration;
        float t = 1f * elapsed / duration;
        t = interpolator.getInterpolation(t);

        int top = (int) (framingRect.top + t * framingRect.height());
        Drawable scanline = getScanLineDrawable();
        scanline.setBounds(framingRect.left, top, framingRect.right, top + scanline.getIntrinsicHeight());
        scanline.draw(canvas);

        // Invalidating only framingRect schedules the next frame, which keeps the line moving while leaving
        // the rest of the view untouched.
        invalidate(framingRect.left, framingRect.top, framingRect.right, framingRect.bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        refreshSizes();
        Rect frame = framingRect;
        // Nothing is drawn until both framingRect and previewSize are non-null.
        if (frame == null || previewSize == null) {
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // The four bands tile everything outside frame. The side and bottom bands share the
        // frame.bottom + 1 edge, so they meet without overlapping.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(160);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            drawScanLine(canvas);
        }
        // Drawn last so the frame outline sits above both the scan line and the bitmap.
        drawFrame(canvas);
    }


    public interface OnScanFrameChangedListener {
        /**
         * Callback when scanner frame changed.
         *
         * @param frame The rect of scanner frame.
         */
        void onScanFrameChanged(@Nullable Rect frame);
    }
}
