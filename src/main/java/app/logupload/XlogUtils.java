/*
 * Gathers static helpers for the log-upload code: gzip encoding of text at maximum compression,
 * native-order encoding of a short, JSON conversion of Global objects and other values through
 * Gson, and checks on debuggability, connectivity and key formats. Debuggability is read from
 * ApplicationInfo flags, either on demand or cached in isDebuggable by initDebuggable.
 */
package app.logupload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.lifecycle.AppUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.Global;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class XlogUtils {
    public static boolean isDebuggable;
    public static boolean compressionEnabled = true;

    public static class BestLevelGzipStream extends GZIPOutputStream {
        public BestLevelGzipStream(OutputStream outputStream) throws IOException {
            super(outputStream);
            // compressionEnabled is read once per stream, at construction; level 9 is the
            // Deflater's best compression, and otherwise the default level stays.
            if (compressionEnabled) {
                this.def.setLevel(9);
            }
        }
    }

    public static boolean hasFiveParts(String key) {
        // String.split drops trailing empty strings, so "a-b-c-d-e" gives 5 and passes while
        // "a-b-c-d-" gives 4; a null key throws.
        return key.split("-").length == 5;
    }

    /**
     * Null or empty input returns null, not an empty array. charsetName is a charset name. An IOException
     * is printed, and the bytes written before it are returned.
     */
    public static byte[] gzipString(String text, String charsetName) {
        if (text == null || text.length() == 0) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            BestLevelGzipStream bestLevelGzipStream = new BestLevelGzipStream(byteArrayOutputStream);
            bestLevelGzipStream.write(text.getBytes(charsetName));
            bestLevelGzipStream.flush();
            // close writes the gzip trailer, and the buffer is read only after it, so the returned
            // bytes form a complete stream.
            bestLevelGzipStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toByteArray();
    }

    public static byte[] gzipWithLengthPrefix(String text, short s, String charsetName) {
        if (text == null || text.length() == 0) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            BestLevelGzipStream bestLevelGzipStream = new BestLevelGzipStream(byteArrayOutputStream);
            // The two bytes of s come first inside the compressed data, ahead of the text, in the
            // order shortToBytes produces.
            bestLevelGzipStream.write(shortToBytes(s));
            bestLevelGzipStream.flush();
            bestLevelGzipStream.write(text.getBytes(charsetName));
            bestLevelGzipStream.flush();
            bestLevelGzipStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toByteArray();
    }

    public static String globalToJson(Global global) throws IllegalAccessException {
        Map hashMap = new HashMap(30);
        hashMap.putAll(global.getOriginGlobalMap());
        Class cls = global.getClass();
        if (cls != Global.class) {
            // getDeclaredFields covers only fields declared on the subclass itself, not inherited
            // ones; each overwrites any origin-map entry with the same key, renamed through
            // Global.keyMap when it has an entry.
            for (Field field : cls.getDeclaredFields()) {
                field.setAccessible(true);
                String mappedKey = Global.keyMap.get(field.getName());
                if (mappedKey != null) {
                    hashMap.put(mappedKey, field.get(global));
                } else {
                    hashMap.put(field.getName(), field.get(global));
                }
            }
        }
        try {
            return new Gson().toJson(hashMap);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static byte[] shortToBytes(short s) {
        byte[] bArr = new byte[2];
        // Bytes start little-endian, low then high; on a big-endian platform they are reversed, so
        // the result follows native order. Example: 258 gives {2, 1}, or {1, 2} on big-endian.
        bArr[0] = (byte) (s & 255);
        bArr[1] = (byte) ((s >> 8) & 255);
        if (ByteOrder.nativeOrder() != ByteOrder.BIG_ENDIAN) {
            return bArr;
        }
        byte[] swapped = new byte[2];
        for (int i = 0; i < 2; i++) {
            swapped[i] = bArr[(2 - i) - 1];
        }
        return swapped;
    }

    public static String getAppPackageName() {
        return AppUtils.getApp().getPackageName();
    }

    public static boolean isAppDebuggable(Context context) {
        try {
            // Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE; any exception, such as one from a null
            // context, returns false.
            return (context.getApplicationInfo().flags & 2) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            // A null context is treated as connected, while a missing ConnectivityManager, no
            // active network or an exception all give false.
            return true;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                return false;
            }
            if (connectivityManager.getActiveNetwork() != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isAllDigits(String key) {
        // An empty string returns true, and Character.isDigit also accepts non-ASCII Unicode
        // digits.
        for (int i = 0; i < key.length(); i++) {
            if (!Character.isDigit(key.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String toJsonString(@NonNull Object object) {
        int attemptsLeft = 3;
        String json = null;
        // Up to three attempts, stopping at the first non-empty result; if every attempt throws,
        // null is returned, and if the last one yields an empty string, that string is returned.
        while (attemptsLeft > 0) {
            try {
                json = new Gson().toJson(object);
                if (!TextUtils.isEmpty(json)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            attemptsLeft--;
        }
        return json;
    }

    public static void initDebuggable(Context context) {
        isDebuggable = isAppDebuggable(context);
    }
}
