package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Makes down-scaled copies of offline-package images, which the resource interceptor serves
 * instead of the originals while the debug-image switch is on. Copies live in a ".compressed"
 * folder next to the original and are rebuilt when the original is newer.
 */
public final class ImageCompressor {

    /** Longest side of a compressed copy, in pixels. */
    private static final int MAX_SIDE = 1080;
    private static final int QUALITY = 80;
    private static final String DIR = ".compressed";

    private ImageCompressor() {
    }

    /** Whether {@code path} names a bitmap image this class can re-encode (png, jpg, jpeg, webp). */
    public static boolean isImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        int query = lower.indexOf('?');
        if (query >= 0) {
            lower = lower.substring(0, query);
        }
        return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                || lower.endsWith(".webp");
    }

    /**
     * The compressed copy of {@code original}, made now if missing or stale; null when the
     * original cannot be decoded or the copy cannot be written.
     */
    public static synchronized File getCompressedFile(File original) {
        if (original == null || !original.isFile()) {
            return null;
        }
        File dir = new File(original.getParentFile(), DIR);
        File target = new File(dir, original.getName());
        if (target.isFile() && target.lastModified() >= original.lastModified()) {
            return target;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        while ((longest + options.inSampleSize - 1) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(original.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        String lower = original.getName().toLowerCase(Locale.US);
        Bitmap.CompressFormat format = lower.endsWith(".png") ? Bitmap.CompressFormat.PNG
                : lower.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        if (!dir.isDirectory() && !dir.mkdirs()) {
            bitmap.recycle();
            return null;
        }
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(format, QUALITY, out);
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            target.delete();
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
