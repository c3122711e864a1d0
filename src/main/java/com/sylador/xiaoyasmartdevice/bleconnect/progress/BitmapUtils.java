/*
 * Draws a numbered badge into a new square ARGB_8888 bitmap. It fills a red circle, then a white
 * circle inset by innerSize on every side, which leaves a red ring, and then draws the number in
 * red centred on top.
 */
package com.sylador.xiaoyasmartdevice.bleconnect.progress;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class BitmapUtils {

    public static Bitmap getNumberBitmap(int size, String number) {
        // Ring width is size / 10 with integer division, e.g. 4 px for a 40 px badge, and 0 for
        // any size below 10, which leaves no visible ring.
        return getNumberBitmap(size, size / 10, number);
    }

    public static Bitmap getNumberBitmap(int size, int innerSize, String number) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setColor(Color.RED);
        canvas.drawOval(rectF, paint);
        paint.setColor(Color.WHITE);
        RectF rectF1 = new RectF(innerSize, innerSize, rectF.width() - innerSize, rectF.height() - innerSize);
        canvas.drawOval(rectF1, paint);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(3);
        // Text height is 60 percent of the badge, e.g. 24 px for size 40. CENTER alignment makes
        // drawText's x argument the horizontal middle of the text.
        paint.setTextSize(size * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // baseline that centres the text vertically in the circle
        float baseline = (rectF.bottom + rectF.top - fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText(number, rectF.centerX(), baseline, paint);
        return bitmap;
    }
}
