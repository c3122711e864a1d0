/*
 * Bitmap helpers for camera and display use. They convert between bitmaps, raw pixel bytes and
 * encoded images, turn NV21 preview frames into bitmaps through an in-memory JPEG, rotate and
 * mirror images with a Matrix, and draw marker shapes onto bitmaps. The drawing helpers change the
 * bitmap they are given, so it must be mutable; drawBmpWithRectList makes a mutable copy before
 * calling drawRectangle.
 */
package com.dravaren.vtloginsdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * @ClassName BitmapUtils
 */
public class BitmapUtils {

    /**
     * Rotation angles for callers; rotateAndFlipBitmap accepts any float angle, not only these.
     */
    public static final int DEGREES_0 = 0;
    public static final int DEGREES_90 = 90;
    public static final int DEGREES_180 = 180;
    public static final int DEGREES_270 = 270;
    /**
     * Flip modes for rotateAndFlipBitmap; any other value means no flip.
     */
    public static final int FLIP_NONE = 0;
    public static final int FLIP_VERTICAL = 1;
    public static final int FLIP_HORIZONTAL = 2;

    /**
     * Gives raw pixels in the bitmap's own config layout with no header, so rebuilding the bitmap
     * needs its width, height and config. A 10×10 ARGB_8888 bitmap gives 400 bytes.
     */
    public static byte[] bitmap2BytesWithByteBuff(Bitmap bitmap) {
        int bytes = bitmap.getByteCount();
        ByteBuffer buffer = ByteBuffer.allocate(bytes);
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    /**
     * Decodes compressed image data such as JPEG or PNG; bytes BitmapFactory cannot decode give
     * null.
     */
    public static Bitmap bytes2Bitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

    }

    /**
     * Converts YUV420 NV21 camera preview data to a Bitmap via JPEG compression.
     *
     * @param data   byte array on YUV420 NV21 format.
     * @param width  pixels width
     * @param height pixels height
     * @return an RGB_565 bitmap, or null if conversion failed.
     */
    public static Bitmap camPreviewData2Bitmap(byte[] data, int width, int height) {
        Bitmap bitmap = null;
        ByteArrayOutputStream baos = null;
        try {
            // Width and height must match the frame in data; a mismatch ends in the catch block
            // and a null result.
            YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
            baos = new ByteArrayOutputStream();
            // Compresses the whole frame at quality 100, so the JPEG step loses as little as
            // possible before decoding.
            image.compressToJpeg(new Rect(0, 0, width, height), 100, baos);

            byte[] temp = baos.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and has no alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeByteArray(temp, 0, temp.length, options);
        } catch (Exception e) {
            LogUtils.e("Sys", "Error:" + e.getMessage());
        } finally {
            IOUtils.close(baos);
        }
        return bitmap;
    }

    public static Bitmap rotateAndFlipBitmap(Bitmap source, float rotationDegrees, int flipAxis) {
        Matrix matrix = new Matrix();
        // Both steps are post-concatenated, so the flip applies after rotation. With 90 degrees
        // and FLIP_HORIZONTAL, the rotated image is mirrored left to right.
        matrix.postRotate(rotationDegrees);
        if (flipAxis == FLIP_VERTICAL) {
            matrix.postScale(1, -1);
        } else if (flipAxis == FLIP_HORIZONTAL) {
            matrix.postScale(-1, 1);
        }
        // Filtering is on, so rotations by angles other than multiples of 90 are smoothed. The
        // output size follows the transformed bounds of the source.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }


    /**
     * drawBmpWithRectList 在图片上绘制矩形框
     */
    public static Bitmap drawBmpWithRectList(final String orignalImgPath, final List<Rect> rectList){
        // Returns null when the file is missing or cannot be decoded; a failed decode causes an
        // exception here that the catch absorbs.
        File file = new File(orignalImgPath);
        Bitmap bmp = null;
        if( file.exists() ){
            try {
                bmp = BitmapFactory.decodeFile(orignalImgPath);
                // Decoded bitmaps may be immutable, and Canvas needs a mutable one, so drawing
                // works on an ARGB_8888 copy.
                bmp = bmp.copy(Bitmap.Config.ARGB_8888,true);
                // A null list returns the mutable copy with nothing drawn.
                if( rectList == null ){
                    return bmp;
                }
                for( Rect rect : rectList ){
                    drawRectangle(bmp,rect);
                }
            }catch (Exception e){
                // If drawing fails partway, the copy is returned with the rectangles drawn so far.
                e.printStackTrace();
            }
        }
        return bmp;
    }

    /**
     * Draws a filled green circle centred at (x, y) directly onto the given bitmap, which must be
     * mutable.
     */
    public static void drawPoint(Bitmap bitmap,float x,float y,int radius){
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        canvas.drawCircle(x,y,radius,paint);
    }

    /**
     * Draws only a red 3-pixel outline; the inside of the rectangle is left as it was.
     */
    public static void drawRectangle(Bitmap bitmap, Rect rect) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        canvas.drawRect(rect, paint);
    }
}
