/*
 * Draws a circular playback ring with three layers: a full track circle, a clockwise progress arc
 * starting at twelve o'clock whose sweep is position over maxProgress, and a centered bitmap
 * chosen by the playing flag. The constructor reads style attributes, then configures the shared
 * paint from them, then decodes the two bitmaps. onSizeChanged fits a square arc bounds inside the
 * view, and onDraw reuses one paint by resetting width and color before each stroke. Progress,
 * position and maxProgress survive state saving through SavedState.
 */
package com.ximalaya.ting.kid.widget.play;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.ximalaya.ting.kid.R;

import util2.DisplayUtils;

/**
 * 自定义播放进度条
 */
public class PlayProgressView extends View {

    /**
     * Square oval used by both arcs, recomputed in onSizeChanged.
     */
    public final RectF bounds = new RectF();
    /**
     * Shared by the track, the progress arc and the bitmap; onDraw sets width and color before
     * each arc, so after a draw it holds the progress settings.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public float centerX;
    public float centerY;

    /**
     * Progress, position and maxProgress are saved and restored; the drawn arc reads position.
     */
    public int progress;
    public int position;
    public int maxProgress;

    public int progressColor;
    public int trackColor;
    public int progressStrokeWidth;
    public float trackStrokeWidth;

    public Bitmap normalBitmap;
    public Bitmap pressedBitmap;

    public boolean playing;


    public PlayProgressView(Context context) {
        this(context, null);
    }

    public PlayProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Order matters: initPaint reads trackStrokeWidth and trackColor, which initAttributes
        // must set first.
        initAttributes(context, attrs);
        initPaint();
        loadBitmaps(context);
    }

    private void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.PlayProgressView
        );

        // Stroke widths fall back to 1dp and colors to fixed ARGB values when the layout omits the
        // attribute.
        trackStrokeWidth = a.getDimensionPixelSize(
                2,
                DisplayUtils.dp2px(getContext(), 1.0F)
        );
        progressStrokeWidth = a.getDimensionPixelSize(
                3,
                DisplayUtils.dp2px(getContext(), 1.0F)
        );
        progressColor = a.getColor(
                0,
                Color.parseColor("#fff2a670")
        );
        trackColor = a.getColor(
                1,
                Color.parseColor("#ffe3e3e5")
        );
        a.recycle();
    }

    public final void initPaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(trackStrokeWidth);
        paint.setColor(trackColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setFilterBitmap(true);
    }

    public final void loadBitmaps(Context context) {
        normalBitmap = BitmapFactory.decodeResource(context.getResources(), 2131232249);
        pressedBitmap = BitmapFactory.decodeResource(context.getResources(), 2131232247);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //draw track
        paint.setStrokeWidth(trackStrokeWidth);
        paint.setColor(trackColor);
        canvas.drawArc(bounds, -90, 360, false, paint);

        //draw progress
        paint.setStrokeWidth(progressStrokeWidth);
        paint.setColor(progressColor);
        int maxProgress = this.maxProgress;
        // The check on maxProgress 0 keeps the sweep from dividing by zero. The sweep scales
        // position to 360 degrees, so position 30 of 120 gives 90 degrees, ending at three
        // o'clock.
        if (maxProgress != 0) {
            canvas.drawArc(bounds, -90, position * 360.f / maxProgress, false, paint);
        }

        //draw bitmap
        Bitmap drawBitmap;
        if (playing) {
            drawBitmap = pressedBitmap;
        } else {
            drawBitmap = normalBitmap;
        }
        // Skipped when decoding returned null or the bitmap is recycled; otherwise its center is
        // placed on centerX, centerY.
        if (drawBitmap != null && !drawBitmap.isRecycled()) {
            canvas.drawBitmap(
                    drawBitmap,
                    centerX - drawBitmap.getWidth() / 2.f,
                    centerY - drawBitmap.getHeight() / 2.f,
                    paint
            );
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState; setProgress also invalidates,
        // so the restored ring is redrawn.
        SavedState s = (SavedState) state;
        super.onRestoreInstanceState(s.getSuperState());
        position = s.position;
        maxProgress = s.maxProgress;
        setProgress(s.progress);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        state.progress = progress;
        state.position = position;
        state.maxProgress = maxProgress;
        return state;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int halfWidth = w / 2;
        int halfHeight = h / 2;
        centerX = halfWidth;
        centerY = halfHeight;

        // The radius leaves one track stroke free on the tighter axis, and the inset then moves
        // the stroke center half a stroke further in. Example: w 100, h 80, stroke 4 gives radius
        // 36 and bounds 14..86 by 4..76, inset to 16..84 by 6..74.
        float radius = Math.min(halfWidth - trackStrokeWidth, halfHeight - trackStrokeWidth);

        bounds.top = halfHeight - radius;
        bounds.bottom = halfHeight + radius;
        bounds.left = halfWidth - radius;
        bounds.right = halfWidth + radius;

        bounds.inset(trackStrokeWidth / 2, trackStrokeWidth / 2);
    }

    /**
     * Persistent state that is saved by PlayProgressView.
     */
    public static final class SavedState extends BaseSavedState {
        public int progress;
        public int position;
        public int maxProgress;


        /**
         * Static field the Parcelable framework looks up to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };


        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads progress, position and maxProgress in the same order writeToParcel writes them;
         * both must change together.
         */
        public SavedState(Parcel in) {
            super(in);
            progress = in.readInt();
            position = in.readInt();
            maxProgress = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(progress);
            out.writeInt(position);
            out.writeInt(maxProgress);
        }
    }

    public int getProgress() {
        return progress;
    }

    public int getPosition() {
        return position;
    }
}
