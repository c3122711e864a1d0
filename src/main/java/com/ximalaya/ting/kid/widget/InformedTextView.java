/*
 * EditText that draws an extra info string at its inner right edge, centred vertically, on top of
 * its normal content. setInfo stores the string, marks the view selected and schedules a redraw; a
 * null or empty info draws nothing extra.
 */
package com.ximalaya.ting.kid.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class InformedTextView extends EditText {
    public String info;
    public Paint textPaint;
    public Paint.FontMetrics fontMetrics;

    public InformedTextView(Context context) {
        this(context, null);
    }

    public InformedTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InformedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The colour and size come from resources, and the font metrics are read once here, so a
        // later change to the text size would need them re-read.
        textPaint = new Paint();
        textPaint.setColor(context.getResources().getColor(2131100160));
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(2131166494));

        fontMetrics = textPaint.getFontMetrics();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (TextUtils.isEmpty(info)) {
            return;
        }

        // 提示文字靠右、垂直居中绘制
        float infoX = this.getMeasuredWidth() - getPaddingRight() - textPaint.measureText(this.info);
        // top is negative and bottom is positive, so this centres the glyph box: height 100, top
        // -30 and bottom 8 give a baseline of (100 - 8 + 30) / 2 = 61.
        float infoY = (this.getMeasuredHeight() - fontMetrics.bottom - fontMetrics.top) / 2;

        canvas.drawText(info, infoX, infoY, textPaint);
    }

    public void setInfo(String info) {
        this.info = info;
        // postInvalidate can be called from any thread.
        setSelected(true);
        postInvalidate();
    }
}
