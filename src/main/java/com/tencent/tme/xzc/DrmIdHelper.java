/*
 * Builds a device fingerprint by asking MediaDrm about one fixed DRM scheme UUID, or two when the
 * manufacturer is HUAWEI. For each scheme it records the unique id and descriptive properties in a
 * JSON array, then appends manufacturer and model and hashes the text with MD5. A scheme that
 * fails to open or report is skipped, so a hash is still returned when no DRM data is available.
 */
package com.tencent.tme.xzc;

import android.media.MediaDrm;
import android.os.Build;
import android.util.Base64;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrmIdHelper {
    /**
     * BigInteger with signum 1 treats the digest as unsigned, and toString(16) drops leading zero
     * nibbles, so the hex can be shorter than 32 characters; any failure yields an empty string.
     */
    public static String MD5(byte[] bytes) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("md5").digest(bytes)).toString(16);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDrmIDJava() {
        JSONArray jsonArray = new JSONArray();
        try {
            UUID uuid1 = new UUID(-1301668207276963122L, -6645017420763422227L);
            UUID uuid2 = new UUID(4422091961135677928L, -5169044695670406100L);
            // Upper-casing first lets any casing of the manufacturer name match.
            UUID[] uuids = Build.MANUFACTURER.toUpperCase().equals("HUAWEI") ? new UUID[]{uuid1, uuid2} : new UUID[]{uuid1};
            for (int i = 0; i < uuids.length; i++) {
                MediaDrm mediaDrm = null;
                try {
                    mediaDrm = new MediaDrm(uuids[i]);
                    JSONObject jsonObject = new JSONObject();
                    // Flag 2 is Base64.NO_WRAP, so the id has no line breaks; the "index" field
                    // below keeps entries from different schemes apart.
                    jsonObject.put("deviceUniqueId", Base64.encodeToString(mediaDrm.getPropertyByteArray("deviceUniqueId"), 2));
                    jsonObject.put("vendor", mediaDrm.getPropertyString("vendor"));
                    jsonObject.put("version", mediaDrm.getPropertyString("version"));
                    jsonObject.put("description", mediaDrm.getPropertyString("description"));
                    jsonObject.put("index", i);
                    jsonArray.put(jsonObject);
                } catch (Throwable e) {
                    if (mediaDrm != null) {
                        // close() is used from API 28 and release() on older releases.
                        if (Build.VERSION.SDK_INT >= 28) {
                            mediaDrm.close();
                        } else {
                            mediaDrm.release();
                        }
                    }
                    continue;
                }
                // A failure while releasing ends the whole scan
                if (Build.VERSION.SDK_INT >= 28) {
                    mediaDrm.close();
                } else {
                    mediaDrm.release();
                }
            }
        } catch (Throwable e) {
        }
        // If every scheme failed, the array serializes as "[]" and the hash depends only on
        // manufacturer and model; getBytes uses the platform default charset.
        return MD5((jsonArray.toString() + Build.MANUFACTURER + Build.MODEL).getBytes());
    }
}
