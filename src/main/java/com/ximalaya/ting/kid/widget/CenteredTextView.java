/*
 * Moves the whole canvas right so that the left compound drawable, its padding and the text are
 * centred together across the view's width.
 */
package com.ximalaya.ting.kid.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class CenteredTextView extends TextView {
    
    public CenteredTextView(Context context) {
        super(context);
    }
    
    public CenteredTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    
    public CenteredTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawable;
        // Only the left drawable, at index 0, is considered. Without it, drawing is unchanged.
        if (drawables != null && (drawable = drawables[0]) != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float drawablePadding = getCompoundDrawablePadding();
            float drawableWidth = drawable.getIntrinsicWidth();
            float totalWidth = textWidth + drawableWidth + drawablePadding;
            // Example: width 400, text 100, drawable 24 and padding 8 give a total of 132, so the
            // canvas shifts by (400 - 132) / 2 = 134.
            canvas.translate((getWidth() - totalWidth) / 2f, 0);
        }
        // The translation happens before the superclass draws, so the drawable and the text both
        // shift.
        super.onDraw(canvas);
    }
}
