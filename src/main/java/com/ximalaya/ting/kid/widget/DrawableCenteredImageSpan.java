/*
 * Draws an inline drawable centred vertically in the line box, between top and bottom, instead of
 * sitting on the text baseline.
 */
package com.ximalaya.ting.kid.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class DrawableCenteredImageSpan extends ImageSpan {

    public DrawableCenteredImageSpan(@NonNull Drawable drawable) {
        super(drawable);
    }

     @Override
     public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
     Drawable b = getDrawable();
         // save and restore keep the translation from affecting later drawing on the same canvas.
         canvas.save();
         // Uses the line midpoint minus half the drawable height, with integer division. With top
         // 0, bottom 60 and a 20 px drawable, it draws from y 20.
         canvas.translate(x, top + (bottom - top) /2 - b.getBounds().height() /2);
           b.draw(canvas);
           canvas.restore();
       }
}
