/*
 * Shows a cover image cut to a circle that can spin, with an optional circular background behind
 * it. Bitmaps are scaled and masked only once the padded size is known. setCoverImage stores the
 * source and builds circleBitmap when a size exists, and onSizeChanged replays the stored cover
 * and rebuilds backgroundBitmap from the styled drawable. startRotate drives a handler loop that
 * advances rotationAngle and invalidates, and onDraw turns both bitmaps by that shared angle.
 * stopRotate, hiding and detaching clear the loop, and becoming visible restarts it while rotating
 * stays true.
 */
package com.ximalaya.ting.kid.widget.play;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.ximalaya.ting.kid.R;

public class RotateCircleImgView extends View {
    /**
     * Degrees added per tick; at 27 ms per tick a full turn takes about 289 ticks, roughly 7.8
     * seconds.
     */
    private static final float ROTATE_STEP = 1.25F;
    public Bitmap circleBitmap, backgroundBitmap, coverImage;
    public Drawable coverDrawable;
    public Matrix imageMatrix = new Matrix();
    public Matrix backgroundMatrix = new Matrix();
    public Paint paint;
    public int imagePadding;
    public float rotationAngle = 0;
    public boolean rotating, showBackground;
    public int viewWidth, viewHeight;
    public PaintFlagsDrawFilter drawFilter;
    /**
     * Each tick adds ROTATE_STEP, wraps to 0 once the angle is 359 or more, redraws and reposts
     * itself until the handler's callbacks are removed. From 358.75 one tick gives 360 and the
     * next resets to 0.
     */
    public Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            if (rotationAngle < 359.0f) {
                rotationAngle += ROTATE_STEP;
            } else {
                rotationAngle = 0;
            }
            invalidate();
            handler.postDelayed(rotateTask, 27);
        }
    };
    /**
     * Created during construction, so the loop runs on the constructing thread's looper.
     */
    public Handler handler = new Handler();

    public RotateCircleImgView(Context context) {
        this(context, null);
    }

    public RotateCircleImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateCircleImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RotateCircleImgView);
        imagePadding = typedArray.getDimensionPixelSize(0, 0);
        coverDrawable = typedArray.getDrawable(1);
        showBackground = typedArray.getBoolean(2, false);
        typedArray.recycle();
    }

    /**
     * Paints a circle of radius min(w, h)/2 centered in a new ARGB_8888 bitmap, using the source
     * as a clamped shader, so pixels outside stay transparent. The shader reads from the top-left,
     * so callers scale the source to w by h first.
     */
    public final Bitmap createCircleBitmap(Bitmap bitmap, int w, int h) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap can't be null");
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Bitmap target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        canvas.setDrawFilter(drawFilter);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setShader(shader);
        canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2, paint);
        return target;
    }

    public void stopRotate() {
        rotating = false;
        handler.removeCallbacksAndMessages(null);
        invalidate();
    }

    public final Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        int widthRaw = bitmap.getWidth();
        int heightRaw = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Scales each axis separately to exactly w by h, so aspect ratio is not kept: 200x100 to
        // 300x300 stretches by 1.5 and 3.
        matrix.postScale((float) w / widthRaw, (float) h / heightRaw);
        return Bitmap.createBitmap(bitmap, 0, 0, widthRaw, heightRaw, matrix, true);
    }

    public void resetRotation() {
        rotationAngle = 0;
        invalidate();
    }

    public final void updateBackgroundBitmap() {
        // Needs a measured content size; otherwise the background is dropped. The cast requires
        // the styled drawable to be a BitmapDrawable.
        if (coverDrawable != null && viewWidth != 0 && viewHeight != 0) {
            Bitmap bitmap = ((BitmapDrawable) coverDrawable).getBitmap();
            bitmap = scaleBitmap(bitmap, viewWidth, viewHeight);
            backgroundBitmap = createCircleBitmap(bitmap, viewWidth, viewHeight);
            invalidate();
        } else {
            backgroundBitmap = null;
        }
    }

    public void startRotate() {
        rotating = true;
        // Removing pending callbacks first keeps repeated calls from running two loops at once,
        // which would double the spin speed.
        handler.removeCallbacksAndMessages(null);
        handler.post(rotateTask);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // Before a cover exists, the background is drawn only if showBackground is set, with
        // backgroundMatrix as the rotating branch last left it. Once a cover exists, the
        // background is drawn whenever present.
        if ((circleBitmap == null && backgroundBitmap != null) && (showBackground)) {
            canvas.drawBitmap(backgroundBitmap, backgroundMatrix, paint);
        } else if (circleBitmap != null && !circleBitmap.isRecycled()) {
            if (backgroundBitmap != null) {
                backgroundMatrix.setRotate(rotationAngle, viewWidth / 2, viewHeight / 2);
                canvas.drawBitmap(backgroundBitmap, backgroundMatrix, paint);
            }
            // The cover sits imagePadding in from each side and turns about its own center,
            // shifted by that padding.
            imageMatrix.setTranslate(imagePadding, imagePadding);
            imageMatrix.postRotate(rotationAngle, circleBitmap.getWidth() / 2 + imagePadding, circleBitmap.getHeight() / 2 + imagePadding);
            canvas.drawBitmap(circleBitmap, imageMatrix, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes whatever the mode, so wrap_content gets all the available space.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Content size excludes padding; the stored cover and the background are rebuilt for it.
        viewWidth = w - getPaddingLeft() - getPaddingRight();
        viewHeight = h - getPaddingTop() - getPaddingBottom();
        setCoverImage(coverImage);
        updateBackgroundBitmap();
    }

    public void setCoverImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The old circle is recycled even before a size exists; onDraw's isRecycled check then
        // skips it until a new one is built.
        if (circleBitmap != null) {
            circleBitmap.recycle();
        }
        if (viewWidth != 0 && viewHeight != 0) {
            this.coverImage = bitmap;
            // Inset by imagePadding on each side: 300 wide with padding 20 gives 260.
            int w = viewWidth - 2 * imagePadding;
            int h = viewHeight - 2 * imagePadding;
            bitmap = scaleBitmap(bitmap, w, h);
            circleBitmap = createCircleBitmap(bitmap, w, h);
            invalidate();
        } else {
            // A bitmap set before layout is kept here, for onSizeChanged to apply.
            this.coverImage = bitmap;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        switch (visibility) {
            case GONE:
            case INVISIBLE:
                // Hiding stops ticking but keeps rotating, so becoming visible again restarts from
                // the current angle.
                handler.removeCallbacksAndMessages(null);
                break;
            case VISIBLE:
                if (rotating) {
                    handler.removeCallbacksAndMessages(null);
                    handler.post(rotateTask);
                }
                break;
            default:
                break;
        }
    }
}
