// Stands in for the crop image view of the uCrop image-cropping library (served only by JitPack):
// loads an image from a Uri, shows it under a crop frame of the target aspect ratio (outside of the
// frame dimmed), lets the user move and pinch-scale it so that it always fills the frame, and crops
// what lies in the frame, scaled down to the maximum size, into the output Uri.
package com.yalantis.ucrop.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends View {

    /** Told when the input image cannot be read. */
    public interface OnLoadFailedListener {
        void onLoadFailed(Throwable t);
    }

    private static final int MAX_DECODE_SIDE = 2048;
    private static final float MAX_SCALE_MULTIPLIER = 10f;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Matrix mMatrix = new Matrix();
    private final RectF mCropRect = new RectF();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint mDimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mDimPath = new Path();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private final float mFramePadding;

    private Bitmap mBitmap;
    private Uri mOutputUri;
    private float mTargetAspectRatio;
    private float mMinScale = 1f;
    private int mMaxResultSizeX;
    private int mMaxResultSizeY;
    private boolean mScaleEnabled = true;
    private boolean mCircleDimmedLayer;
    private boolean mShowCropFrame = true;
    private boolean mShowCropGrid = true;
    private OnLoadFailedListener mOnLoadFailedListener;
    private int mLoadGeneration;

    public CropImageView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mFramePadding = 16 * density;
        mDimPaint.setStyle(Paint.Style.FILL);
        mDimPaint.setColor(0x8C000000);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(density);
        mFramePaint.setColor(Color.WHITE);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(density);
        mGridPaint.setColor(0x80FFFFFF);
        mDimPath.setFillType(Path.FillType.EVEN_ODD);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mMatrix.postTranslate(-distanceX, -distanceY);
                keepFrameFilled();
                invalidate();
                return true;
            }
        });
    }

    /** Width / height of the crop frame; 0 takes the image's own ratio. */
    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        fitImageToFrame();
    }

    public void setImageUri(Uri imageUri, Uri outputUri) {
        mOutputUri = outputUri;
        final int generation = ++mLoadGeneration;
        final ContentResolver resolver = getContext().getContentResolver();
        new Thread(() -> {
            Bitmap bitmap = null;
            Throwable error = null;
            try {
                bitmap = decode(resolver, imageUri);
            } catch (Throwable t) {
                error = t;
            }
            final Bitmap loaded = bitmap;
            final Throwable failure = error;
            mMainHandler.post(() -> {
                if (generation != mLoadGeneration) return;
                if (loaded != null) {
                    mBitmap = loaded;
                    fitImageToFrame();
                } else if (mOnLoadFailedListener != null) {
                    mOnLoadFailedListener.onLoadFailed(failure);
                }
            });
        }, "ucrop-load").start();
    }

    public void setOnLoadFailedListener(OnLoadFailedListener listener) {
        mOnLoadFailedListener = listener;
    }

    public void setMaxResultImageSizeX(int maxSizeX) {
        mMaxResultSizeX = maxSizeX;
    }

    public void setMaxResultImageSizeY(int maxSizeY) {
        mMaxResultSizeY = maxSizeY;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        mScaleEnabled = scaleEnabled;
    }

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        mCircleDimmedLayer = circleDimmedLayer;
        invalidate();
    }

    public void setShowCropFrame(boolean showCropFrame) {
        mShowCropFrame = showCropFrame;
        invalidate();
    }

    public void setShowCropGrid(boolean showCropGrid) {
        mShowCropGrid = showCropGrid;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        mFramePaint.setColor(color);
        invalidate();
    }

    /** Turns the loaded image by the angle (degrees, clockwise) and fits it to the frame again. */
    public void rotateImage(int angle) {
        if (mBitmap == null) return;
        Matrix rotation = new Matrix();
        rotation.setRotate(angle);
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), rotation, true);
        fitImageToFrame();
    }

    /**
     * Cuts what lies in the crop frame out of the image, scales it down to the maximum result size
     * and writes it to the output Uri in the given format; the callback is told on the main thread.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        if (mBitmap == null || mOutputUri == null || mCropRect.isEmpty()) {
            callback.onCropFailure(new IllegalStateException("No image to crop"));
            return;
        }
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        RectF area = new RectF(mCropRect);
        inverse.mapRect(area);
        final Bitmap source = mBitmap;
        final int left = clamp(Math.round(area.left), 0, source.getWidth() - 1);
        final int top = clamp(Math.round(area.top), 0, source.getHeight() - 1);
        final int width = clamp(Math.round(area.width()), 1, source.getWidth() - left);
        final int height = clamp(Math.round(area.height()), 1, source.getHeight() - top);
        float factor = 1f;
        if (mMaxResultSizeX > 0 && width > mMaxResultSizeX) factor = Math.min(factor, mMaxResultSizeX / (float) width);
        if (mMaxResultSizeY > 0 && height > mMaxResultSizeY) factor = Math.min(factor, mMaxResultSizeY / (float) height);
        final float scale = factor;
        final Uri outputUri = mOutputUri;
        final ContentResolver resolver = getContext().getContentResolver();
        new Thread(() -> {
            try {
                Matrix m = new Matrix();
                m.setScale(scale, scale);
                Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height, m, true);
                try (OutputStream out = openOutput(resolver, outputUri)) {
                    if (out == null || !cropped.compress(format, quality, out)) {
                        throw new IOException("Cannot write " + outputUri);
                    }
                }
                final int resultWidth = cropped.getWidth();
                final int resultHeight = cropped.getHeight();
                mMainHandler.post(() -> callback.onBitmapCropped(outputUri, left, top, resultWidth, resultHeight));
            } catch (Throwable t) {
                mMainHandler.post(() -> callback.onCropFailure(t));
            }
        }, "ucrop-crop").start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImageToFrame();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return false;
        if (mScaleEnabled) mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        if (mCropRect.isEmpty()) return;
        mDimPath.reset();
        mDimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mCircleDimmedLayer) {
            mDimPath.addOval(mCropRect, Path.Direction.CW);
        } else {
            mDimPath.addRect(mCropRect, Path.Direction.CW);
        }
        canvas.drawPath(mDimPath, mDimPaint);
        if (mShowCropGrid) {
            for (int i = 1; i < 3; i++) {
                float x = mCropRect.left + mCropRect.width() * i / 3;
                float y = mCropRect.top + mCropRect.height() * i / 3;
                canvas.drawLine(x, mCropRect.top, x, mCropRect.bottom, mGridPaint);
                canvas.drawLine(mCropRect.left, y, mCropRect.right, y, mGridPaint);
            }
        }
        if (mShowCropFrame) canvas.drawRect(mCropRect, mFramePaint);
    }

    /** Lays the crop frame out in the view and scales the image to just cover it, centred. */
    private void fitImageToFrame() {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) return;
        float availableW = w - 2 * mFramePadding;
        float availableH = h - 2 * mFramePadding;
        float ratio = mTargetAspectRatio;
        if (ratio <= 0) ratio = mBitmap != null ? mBitmap.getWidth() / (float) mBitmap.getHeight() : 1f;
        float frameW = availableW;
        float frameH = availableW / ratio;
        if (frameH > availableH) {
            frameH = availableH;
            frameW = availableH * ratio;
        }
        float left = (w - frameW) / 2;
        float top = (h - frameH) / 2;
        mCropRect.set(left, top, left + frameW, top + frameH);
        if (mBitmap != null) {
            mMinScale = Math.max(frameW / mBitmap.getWidth(), frameH / mBitmap.getHeight());
            mMatrix.setScale(mMinScale, mMinScale);
            mMatrix.postTranslate(mCropRect.centerX() - mBitmap.getWidth() * mMinScale / 2,
                    mCropRect.centerY() - mBitmap.getHeight() * mMinScale / 2);
        }
        invalidate();
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        float current = currentScale();
        float target = Math.max(mMinScale, Math.min(current * factor, mMinScale * MAX_SCALE_MULTIPLIER));
        mMatrix.postScale(target / current, target / current, focusX, focusY);
        keepFrameFilled();
        invalidate();
    }

    private float currentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Moves the image back so that it covers the whole crop frame. */
    private void keepFrameFilled() {
        if (mBitmap == null) return;
        RectF image = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(image);
        float dx = 0;
        float dy = 0;
        if (image.left > mCropRect.left) dx = mCropRect.left - image.left;
        else if (image.right < mCropRect.right) dx = mCropRect.right - image.right;
        if (image.top > mCropRect.top) dy = mCropRect.top - image.top;
        else if (image.bottom < mCropRect.bottom) dy = mCropRect.bottom - image.bottom;
        mMatrix.postTranslate(dx, dy);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /** Reads the image, sampled down to at most MAX_DECODE_SIDE a side, turned as its EXIF says. */
    private static Bitmap decode(ContentResolver resolver, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = openInput(resolver, uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("Cannot decode " + uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = openInput(resolver, uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) throw new IOException("Cannot decode " + uri);
        int degrees = 0;
        try (InputStream in = openInput(resolver, uri)) {
            int orientation = new ExifInterface(in).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degrees = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degrees = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degrees = 270;
        } catch (IOException ignored) {
            // no EXIF: the image stays as decoded
        }
        if (degrees != 0) {
            Matrix rotation = new Matrix();
            rotation.setRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
        }
        return bitmap;
    }

    private static InputStream openInput(ContentResolver resolver, Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return new FileInputStream(new File(uri.getPath()));
        return resolver.openInputStream(uri);
    }

    private static OutputStream openOutput(ContentResolver resolver, Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return new FileOutputStream(new File(uri.getPath()));
        return resolver.openOutputStream(uri);
    }
}
