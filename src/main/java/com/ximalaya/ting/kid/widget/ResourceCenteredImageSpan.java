/*
 * Draws a drawable loaded by resource id centred on the text's glyph band, from ascent to descent
 * around the baseline, rather than on the whole line box.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * 资源在文字中居中
 */
public class ResourceCenteredImageSpan extends ImageSpan {

    public ResourceCenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();


        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Takes the midpoint of baseline + ascent and baseline + descent, minus half the
        // drawable's bottom bound; ascent is negative. With y 100, ascent -40, descent 10 and
        // bottom 30: 170 / 2 = 85, minus 15, so the drawable starts at 70.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;

        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
