package com.ximalaya.ting.kid.bookview.transformer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public interface PageTransformer {

    /**
     * Transforms the page drawing on the given canvas.
     *
     * @param src source canvas
     * @param bmp the page bitmap
     */
    void transform(View page, Canvas src, Bitmap bmp, float from, float to);

    /**
     * Lets callers switch the effect on or off without swapping the transformer.
     */
    void setEnabled(boolean val);
}
