/*
 * Encodes text into a black-and-white QR bitmap with ZXing, and decodes text from an Android
 * bitmap. Decoding goes from the bitmap to luminance bytes in bitmapToYuv, then through
 * PlanarYUVLuminanceSource and HybridBinarizer to MultiFormatReader. Both directions set UTF-8 as
 * the character set.
 */
package app.util3;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {
    /**
     * Returns null for null or empty text, and also when encoding or bitmap creation throws. The
     * margin of 0 asks the writer for no blank border. Pixels are stored row by row at y * width +
     * x, so with width 200 the point x=5, y=2 lands at index 405.
     */
    public static Bitmap createQrCode(String str, int width, int height) {
        Bitmap qrBitmap = null;

        final int margin = 0;
        try {
            if (str == null || "".equals(str) || str.length() < 1) {
                return null;
            }

            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            // 设置二维码边的空度，非负数
            hints.put(EncodeHintType.MARGIN, margin);
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = qrCodeWriter.encode(str, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and all other cells opaque white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return qrBitmap;
    }

    /**
     * Throws NotFoundException when no code is found. Without a format hint, MultiFormatReader
     * tries all the formats it supports, not only QR.
     */
    public static String decodeQrCode(BinaryBitmap bitmap) throws NotFoundException {
        MultiFormatReader multiFormatReader = new MultiFormatReader();
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        Result result = multiFormatReader.decode(bitmap, hints);
        return result.getText();
    }

    public static BinaryBitmap toBinaryBitmap(Bitmap bitmap) {
        byte[] buf = bitmapToYuv(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The source reads only the first width * height bytes as luminance. It uses the whole
        // image, from offset 0 at full size, with no horizontal flip.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(buf, width, height, 0, 0, width, height, false);

        return new BinaryBitmap(new HybridBinarizer(source));
    }

    /**
     * Returns a buffer of w * h * 3 / 2 bytes whose first w * h bytes hold one luma value per
     * pixel, row by row. Those bytes are what toBinaryBitmap's luminance source reads.
     */
    public static byte[] bitmapToYuv(@NonNull Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] yuv = new byte[w * h * 3 / 2];
        int y;
        int u;
        int v;
        int ite = 0;
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int index = j * w + i;
                // Each channel is shifted down and masked to 8 bits, and alpha is ignored. For
                // example, 0xFF336699 gives r = 0x33, g = 0x66 and b = 0x99.
                int r = argb[index] >> 16 & 0x000000ff;
                r = r & 0xff;
                int g = argb[index] >> 8 & 0x000000ff;
                g = g & 0xff;
                int b = argb[index] & 0xffffff;
                b = b & 0xff;

                // Integer fixed-point luma in the 16 to 235 range for ordinary colors. White gives
                // (220 * 255 + 128) >> 8 = 219, plus 16 = 235. Black gives 0 + 16 = 16.
                y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;

                // Clamps each value into a single unsigned byte before the cast, with luma held at
                // 16 or above.
                y = y < 16 ? 16 : (y > 255 ? 255 : y);
                u = u < 0 ? 0 : (u > 255 ? 255 : u);
                v = v < 0 ? 0 : (v > 255 ? 255 : v);

                yuv[ite++] = (byte) y;
            }
        }
        return yuv;
    }

    /** Same as {@link #bitmapToYuv}. */
    public static byte[] bitmap2YUV(@NonNull Bitmap bitmap) {
        return bitmapToYuv(bitmap);
    }
}
