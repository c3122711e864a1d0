/*
 * Encodes a bitmap as a single-line Base64 PNG string, and declares a callback for reporting a
 * compressed image's Uri or an error.
 */
package com.ximalaya.ting.kid.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils2 {

    public static String encodeBitmapToBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality argument here.
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
        byte[] bytes = baos.toByteArray();
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public interface CompressCallback {
        void onSuccess(Uri uri);

        void onError();
    }
}
