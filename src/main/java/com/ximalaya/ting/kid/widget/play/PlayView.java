/*
 * Draws a round play control made of a progress ring, a round cover image that spins while
 * playing, and an optional play icon on top. A main-thread Handler drives two runnables.
 * rotateUpdater reposts itself every 27 ms to turn the cover and creep the ring forward.
 * progressUpdater, posted by updateProgress, snaps the ring to the reported position and sets the
 * ceiling that the creep may reach. startRotation clears idle so progress updates are accepted,
 * and reset sets it again. onMeasure computes the offsets that the draw methods use to centre each
 * layer.
 */
package com.ximalaya.ting.kid.widget.play;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ximalaya.ting.kid.R;

public class PlayView extends View {
    private BitmapDrawable playIcon;

    private int ringSize;
    private int ringBorder;

    private int progressColor;
    private int trackColor;

    private int coverRadius;

    private boolean playIconEnabled = true;

    private RingDrawable ringDrawable;

    private Matrix rotateMatrix = new Matrix();

    private Bitmap coverBitmap;
    private float rotateAngle = 0;

    private Paint ringPaint;
    private Paint coverPaint;

    private static final PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    private Handler handler;

    /**
     * -1 means not yet computed; it is set once from the first positive duration and kept until
     * reset.
     */
    private int progressStep = -1;
    private int duration;
    private int progress;
    /**
     * Ring level that rotation ticks may not pass, namely the end of the current progress unit.
     */
    private int maxProgress = -1;

    private int centerXOffset;
    private int iconOffset;
    private int coverOffset;

    /**
     * While true, updateProgress is ignored; only startRotation clears it.
     */
    private boolean idle = true;

    private boolean rotating;

    public PlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayView);
        ringSize = typedArray.getDimensionPixelOffset(3, 0);
        ringBorder = typedArray.getDimensionPixelOffset(4, 0);
        progressColor = typedArray.getColor(1, 0);
        trackColor = typedArray.getColor(2, 0);
        playIcon = (BitmapDrawable) typedArray.getDrawable(0);
        typedArray.recycle();

        // For example, ringSize 50 and ringBorder 6 give radius 46, so the cover is scaled to a
        // 92x92 bitmap.
        coverRadius = ringSize - ringBorder + 2;

        ringDrawable = new RingDrawable();
        ringDrawable.setProgressColor(progressColor).setTrackColor(trackColor).setRingSize(ringSize).setRingBorder(ringBorder);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);

        coverPaint = new Paint();
        coverPaint.setAntiAlias(true);
        // SRC_IN keeps the cover only where the circle drawn first in the layer already has
        // pixels, which crops it round.
        coverPaint.setXfermode(srcInXfermode);

        handler = new Handler();
    }

    public void setCoverImage(Bitmap coverImage) {
        // The previous bitmap is recycled even when the new image is null; drawCover then skips it
        // through its isRecycled check.
        if (coverBitmap != null) {
            coverBitmap.recycle();
        }

        if (coverImage == null) {
            return;
        }

        coverBitmap = Bitmap.createScaledBitmap(coverImage
                , coverRadius * 2, coverRadius * 2, false);
        invalidate();
    }

    public void setCoverImageRes(int resId) {
        BitmapDrawable drawable = (BitmapDrawable)
                getContext().getResources().getDrawable(resId);
        setCoverImage(drawable.getBitmap());
    }

    private void setPlayIconEnabled(boolean playIconEnabled) {
        this.playIconEnabled = playIconEnabled;
    }

    public void updateProgress(int progress, int duration) {

        if (idle) {
            return;
        }

        this.progress = progress;
        this.duration = duration;

        handler.post(progressUpdater);
    }

    public void startRotation() {
        idle = false;
        rotating = true;

        setPlayIconEnabled(false);
        // Clears every pending message, including a queued progressUpdater, so only one rotation
        // loop runs.
        handler.removeCallbacksAndMessages(null);
        handler.post(rotateUpdater);
    }

    public void stopRotation() {
        rotating = false;
        setPlayIconEnabled(true);
        handler.removeCallbacksAndMessages(null);
        invalidate();
    }

    public void reset() {
        progressStep = -1;
        setPlayIconEnabled(false);
        ringDrawable.setLevel(0);
        rotateAngle = 0;
        progress = 0;
        // This is called before idle is set, so when the view was active the zero update is still
        // posted and brings the ring back to 0.
        updateProgress(0, 0);
        idle = true;
    }

    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            float startPercent = 0;
            float endPercent = 0;

            // Both stay 0 when either value is 0. For example, progress 30 and duration 180 give
            // start 16.67% and end 17.22%, so ring level 166666 and maxProgress 172222 on a 0 to
            // 1000000 scale.
            if (progress != 0 && duration != 0) {
                startPercent = progress * 100f / duration;
                endPercent = (progress + 1) * 100f / duration;
            }

            // level increment per rotation tick
            if (progressStep == -1 && duration > 0) {
                // Spreads one progress unit over 36 ticks, about 0.97 s at 27 ms each; duration
                // 180 gives 1000000/180/36 = 154 levels per tick.
                progressStep = (int) (1000000F / duration / 36F);
            }

            maxProgress = (int) (10000 * endPercent);

            ringDrawable.setProgress((int) (10000 * startPercent));

            invalidate();
        }
    };

    private Runnable rotateUpdater = new Runnable() {
        @Override
        public void run() {
            if (rotateAngle < 359) {
                // 0.8333 degrees per 27 ms tick is about 432 ticks, roughly 11.7 s, per turn; the
                // angle wraps to 0 once it reaches 359.
                rotateAngle += 0.8333333F;
            } else {
                rotateAngle = 0;
            }

            int newLevel = ringDrawable.getProgress() + (progressStep < 0 ? 0 : progressStep);
            // The ring only creeps forward while a step is known and the new level stays below
            // maxProgress, so it never runs past the next reported position; progressUpdater then
            // snaps it to the real value.
            if (newLevel <= 1000000) {
                if (progressStep > 0) {
                    if (newLevel < maxProgress) {
                        ringDrawable.setProgress(newLevel);
                    }
                }
            }

            invalidate();
            // Reposts itself, so the loop runs until a removeCallbacks call stops it.
            handler.postDelayed(rotateUpdater, 27);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rotating) {
            // Removing first keeps a second copy from being queued, which would double the spin
            // speed.
            handler.removeCallbacks(rotateUpdater);
            handler.post(rotateUpdater);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while detached; rotating stays set, so onAttachedToWindow restarts it.
        handler.removeCallbacks(rotateUpdater);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable background = getBackground();
        if (background != null) {
            // The background's intrinsic size sets the view size, ignoring the parent's measure
            // specs.
            setMeasuredDimension(background.getIntrinsicWidth(), background.getIntrinsicHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        // drawRing uses this width-based offset for both x and y, so a square of side 2*ringSize
        // is centred only when the view is square.
        centerXOffset = getMeasuredWidth() / 2 - ringSize;

        if (playIcon != null) {
            iconOffset = getMeasuredWidth() / 2 - playIcon.getIntrinsicWidth() / 2;
        }

        coverOffset = getMeasuredWidth() / 2 - coverRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Call order sets stacking: ring at the bottom, cover over it, icon on top.
        drawRing(canvas);
        drawCover(canvas);
        drawPlayIcon(canvas);
    }

    private void drawCover(Canvas canvas) {
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            // Draws into an offscreen layer so the SRC_IN paint composites only against the
            // circle, not against the ring beneath.
            canvas.saveLayerAlpha(
                    coverOffset
                    , coverOffset
                    , coverOffset + coverRadius * 2
                    , coverOffset + coverRadius * 2
                    , 0xFF
                    , Canvas.MATRIX_SAVE_FLAG
                            | Canvas.CLIP_SAVE_FLAG
                            | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                            | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                            | Canvas.CLIP_TO_LAYER_SAVE_FLAG
            );
            canvas.translate(coverOffset, coverOffset);

            canvas.drawCircle(
                    coverRadius
                    , coverRadius
                    , coverRadius
                    , ringPaint
            );

            rotateMatrix.reset();
            rotateMatrix.preRotate(rotateAngle, coverRadius, coverRadius);
            // Rotation is about the bitmap's centre, so the cover spins in place.
            canvas.drawBitmap(coverBitmap, rotateMatrix, coverPaint);

            canvas.restore();
        }
    }

    private void drawPlayIcon(Canvas canvas) {
        if (playIcon == null || !playIconEnabled) {
            return;
        }
        canvas.save();
        canvas.translate(iconOffset, iconOffset);
        canvas.drawBitmap(playIcon.getBitmap(), 0, 0, ringPaint);
        canvas.restore();
    }

    private void drawRing(Canvas canvas) {
        canvas.save();
        canvas.translate(centerXOffset, centerXOffset);
        ringDrawable.draw(canvas);
        canvas.restore();
    }
}
