/*
 * Wraps the native library "encrypt" behind one shared instance. init must run first: it stores an
 * application-level context and loads the library once under a class lock. Every Java wrapper then
 * passes that stored context, not its own context argument, to one native method. The map-based
 * wrappers copy the non-empty pairs into parallel key and value arrays with a count. The signing
 * methods also write their result back into the caller's map under "signature". processBytes
 * creates a native handle on first use and reuses it afterwards.
 */
package com.ximalaya.ting.android.encryptservice;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.launch.Launcher;
import app.util5.Logger2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EncryptUtil {
    /**
     * Static, so the library is loaded once per process whichever instance calls init; init checks
     * it before and again after taking the class lock.
     */
    public static boolean libraryLoaded = false;
    public Context context;
    /**
     * -1 means no native handle yet; processBytes replaces it on first use and passes the same
     * handle on every later call.
     */
    public long nativeHandle = -1;

    /**
     * Returns the holder's instance whatever context is given, so init must still be called to set
     * the stored context.
     */
    public static synchronized EncryptUtil getInstance(Context context) {
        return InstanceHolder.getInstance();
    }

    public EncryptUtil() {}

    /**
     * Passes no launcher, so init loads the library with System.loadLibrary.
     */
    public void initWithDefaults(Context context) {
        init(context, null);
    }

    public void init(Context context, Launcher launcher) {
        if (context == null) {
            return;
        }

        // An Application is kept as it is; any other context is replaced by its application
        // context, which lives as long as the process.
        if (!(context instanceof Application)) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }

        // Load the "encrypt" native library once, through the launcher if one is given
        if (!libraryLoaded) {
            synchronized (EncryptUtil.class) {
                // Another thread may have finished the load while this one waited for the lock;
                // the context is already stored by then, so returning skips nothing.
                if (libraryLoaded) {
                    return;
                }

                if (launcher != null) {
                    launcher.launch(this.context, "encrypt");
                } else {
                    System.loadLibrary("encrypt");
                }

                // Set only after the load call returns; if that call throws, the flag stays false
                // and a later init tries again.
                libraryLoaded = true;
            }
        }
    }

    /**
     * Private native entry points; each public wrapper below passes the stored context as the
     * first argument to one of them.
     */
    private native String JpcGgLWcgQ(Context context, String value);

    private native String ubJUEgZluU(Context context, String value);

    private native void xMfzdtIAlG(Context context, long handle);

    private native String IfcQhXDpvN(Context context, String value);

    /**
     * Returns the long handle that processBytes caches in nativeHandle and then hands to
     * cLbZzbvbPp.
     */
    private native long GoxSieTQOX(Context context);

    private native String RDBRDmCWUs(Context context, String value) throws Exception;

    private native String CymSLNMapG(Context context, String value) throws Exception;

    private native String LnupVUdTxy(Context context, String value);

    private native String TsyCjKDZEt(Context context, String value);

    private native byte[] SKRxzcfdxj(Context context, byte[] first, byte[] second);

    private native byte[] YsMsjRCRFV(Context context, byte[] first, byte[] second);

    private native byte[] nwUyVaWsej(Context context, byte[] first, byte[] second, byte[] third);

    private native byte[] YwkyVigoCF(Context context, byte[] first, byte[] second);

    private native byte[] sAYJKvUvzk(Context context, byte[] first, byte[] second);

    private native byte[] zvskmtqcFd(Context context, byte[] first, byte[] second);

    private native byte[] hKgSlIIPVo(Context context, byte[] data);

    private native byte[] SKhknuQOUC(Context context, byte[] data) throws Exception;

    private native byte[] aafsDXuteS(Context context, long handle, byte[] data, int length);

    private native byte[] GmQkhtFhCz(Context context, byte[] data) throws Exception;

    private native byte[] LpgDvrwOxl(Context context, byte[] data) throws Exception;

    private native byte[] cLbZzbvbPp(Context context, long handle, byte[] data, int length);

    private native String VNsENmrilf(Context context, String first, String second);

    /**
     * Takes parallel key and value arrays in which only the first count slots are filled, as the
     * map wrappers below build them.
     */
    private native String hFcoOOlYjB(Context context, String[] keys, String[] values, int count);

    private native String lkduZAqucz(Context context, String[] keys, String[] values, int count);

    private native String ZQBWTFMvBf(Context context, Map<String, String> map);

    private native String iwuHDLBBIF(Context context, String[] keys, String[] values, int count);

    private native String ZPbzFFjema(Context context, String[] keys, String[] values, int count);

    private native String MJxSPQxGwf(Context context, String[] keys, String[] values, int count);

    private native String HwrTMturXL(Context context);

    private native String lsmTPniOKn(Context context, String[] keys, String[] values, int count);

    private native String SsNqMGXowd(Context context);

    /** A named value that the native library keeps (the playing-stat signature seed). */
    public native String p(Context context, String name);

    /** Encrypts data with the given key, in the native library. */
    public native String x(String key, String data);

    /** The device's XD id, from the native library. */
    public native String getXD(Context context);

    private native String GwJNLsGbrM(Context context);

    private native String PRYKmpyPxb(Context context, boolean flag, String value);

    private native int tmLiRkfhSi(Context context);

    private native String VGrqilKLvs(Context context, String value);

    private native String VgieAUUzUB(Context context, String value);

    private native String cSgHNotARG(Context context, String value);

    private native String gQhkMibtIS(Context context, String value);

    private native String jhUAPqaJcX(Context context, String value);

    private native List<PackageInfo> RtzHPhLvKw(Context context, int flags);

    private native String ZbxClaTRxJ(Context context, String value) throws Exception;

    private native String hMepwYVoTN(Context context, String value) throws Exception;

    private native String lAevZgoiZb(Context context, String value) throws Exception;

    private native String KdbHJiUSGH(Context context);

    private native String nOcjazwbBN(Context context);

    /**
     * The JVM creates this instance once, when the holder class is first initialised, so no extra
     * locking is needed.
     */
    public static class InstanceHolder {

        public static final EncryptUtil instance = new EncryptUtil();

        public static EncryptUtil getInstance() {
            return instance;
        }
    }

    /**
     * Sorts the keys in natural String order, joins the pairs whose key and value are both
     * non-empty, and passes that string to a native routine. For example, {b=2, a=1} becomes
     * "a=1&b=2". An empty map returns "" before any native call.
     */
    public String buildSignature(Context context, Map<String, String> map) {
        if (map.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        String[] keys = new String[map.size()];
        map.keySet().toArray(keys);
        // Arrays.asList is backed by the keys array, so sorting the list sorts that array in
        // place.
        List keyList = Arrays.asList(keys);
        Collections.sort(keyList);
        // Join the non-empty pairs in key order as key=value&key=value
        for (int i = 0; i < keyList.size(); i++) {
            String key = (String) keyList.get(i);
            String value = map.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                sb.append(key);
                sb.append("=");
                sb.append(value);
                if (i != keyList.size() - 1) {
                    sb.append("&");
                }
            }
        }

        String paramsStr = sb.toString();
        Logger2.i("MainActivityLog", "paramsStr:" + paramsStr);
        return JpcGgLWcgQ(this.context, paramsStr);
    }

    /**
     * Synchronized so that concurrent first calls create only one native handle. The full data
     * length is passed with the array.
     */
    public synchronized byte[] processBytes(Context context, byte[] data) {
        if (nativeHandle == -1) {
            nativeHandle = GoxSieTQOX(this.context);
        }
        return cLbZzbvbPp(this.context, nativeHandle, data, data.length);
    }

    /**
     * If the native call throws, the stack trace is printed and null is returned, because result
     * has not been assigned yet.
     */
    public String decryptString(Context context, String value) {
        String result = null;
        try {
            result = RDBRDmCWUs(this.context, value);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Returns an empty array rather than null when the native call throws, so callers always get
     * an array they can read the length of.
     */
    public byte[] transformBytes(Context context, byte[] data) {
        try {
            return LpgDvrwOxl(this.context, data);
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * Same contract as transformBytes but backed by GmQkhtFhCz; the empty fallback is allocated
     * before the call.
     */
    public byte[] transformBytesQuiet(Context context, byte[] data) {
        byte[] empty = new byte[0];
        try {
            return GmQkhtFhCz(this.context, data);
        } catch (Exception e) {
            e.printStackTrace();
            return empty;
        }
    }

    /**
     * As with decryptString, an exception from the native call yields null.
     */
    public String transformString(Context context, String value) {
        String result = null;
        try {
            result = CymSLNMapG(this.context, value);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    public String transformUrl(Context context, String value) {
        return TsyCjKDZEt(this.context, value);
    }

    public String getAppKey(Context context) {
        return GwJNLsGbrM(this.context);
    }

    /**
     * Collects the non-empty pairs in the map's own iteration order, without sorting, into arrays
     * sized to the whole map. count tells the native side how many leading slots to read. For
     * example, {a=1, b=""} gives keys [a, null], values [1, null] and count 1. A null or empty map
     * returns "" without a native call.
     */
    public String encodeParams(Context context, Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }

        String[] keys = new String[map.size()];
        String[] values = new String[map.size()];
        int count = 0;
        for (Map.Entry entry : map.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                keys[count] = key;
                values[count] = value;
                count++;
            }
        }
        return lsmTPniOKn(this.context, keys, values, count);
    }

    /**
     * Uses the context field set by init; it is null until init has run.
     */
    public String encodeString(String value) {
        return IfcQhXDpvN(context, value);
    }

    public String decodeString(String value) {
        return ubJUEgZluU(context, value);
    }

    /**
     * V0 to V5 pass types 0 to 5 to signParams; in this class, type 6 is reached only by calling
     * signParams directly.
     */
    public String signParamsV0(Context context, Map<String, String> map) {
        return signParams(this.context, map, 0);
    }

    public String signParamsV1(Context context, Map<String, String> map) {
        return signParams(this.context, map, 1);
    }

    public String signParamsV2(Context context, Map<String, String> map) {
        return signParams(this.context, map, 2);
    }

    public String signParamsV3(Context context, Map<String, String> map) {
        return signParams(this.context, map, 3);
    }

    public String signParamsV4(Context context, Map<String, String> map) {
        return signParams(this.context, map, 4);
    }

    public String signParamsV5(Context context, Map<String, String> map) {
        return signParams(this.context, map, 5);
    }

    // Signs the non-empty pairs with the native routine chosen by type and stores the result under "signature"
    public final String signParams(Context context, Map<String, String> map, int type) {
        String signature;
        // The loop reads from this copy, and the original map is written only after signing. Any
        // existing "signature" entry with a non-empty value is signed along with the other pairs.
        Map copy = new HashMap(map);
        String[] keys = new String[copy.size()];
        String[] values = new String[copy.size()];
        int count = 0;
        for (Map.Entry entry : (Set<Map.Entry>) copy.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                keys[count] = key;
                values[count] = value;
                count++;
            }
        }

        // Types 0 and 2 share one native routine, as do 3 and 4. Any type outside 0 to 6 stores
        // null under "signature".
        switch (type) {
            case 0:
            case 2:
                signature = lkduZAqucz(this.context, keys, values, count);
                break;
            case 1:
                signature = hFcoOOlYjB(this.context, keys, values, count);
                break;
            case 3:
            case 4:
                signature = MJxSPQxGwf(this.context, keys, values, count);
                break;
            case 5:
                signature = iwuHDLBBIF(this.context, keys, values, count);
                break;
            case 6:
                signature = ZPbzFFjema(this.context, keys, values, count);
                break;
            default:
                signature = null;
                break;
        }
        // Writes into the caller's map, so that map must accept put.
        map.put("signature", signature);
        return signature;
    }

    public String getToken(Context context) {
        return KdbHJiUSGH(this.context);
    }

    /**
     * A null map is ignored. Otherwise the sorted-join signature replaces any earlier "signature"
     * entry, and an empty map gets "". An existing non-empty signature value is joined in, because
     * buildSignature reads the map before the put.
     */
    public void addSignature(Context context, Map<String, String> map) {
        if (map == null) {
            return;
        }

        map.put("signature", buildSignature(this.context, map));
    }

    /**
     * Uses the context field set by init rather than taking a context argument.
     */
    public String signPair(String first, String second) {
        return VNsENmrilf(context, first, second);
    }
}
