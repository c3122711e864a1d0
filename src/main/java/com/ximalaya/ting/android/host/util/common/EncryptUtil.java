package com.ximalaya.ting.android.host.util.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.nativeload.NativeLoader;

import com.ximalaya.ting.android.baselibrary.configureCenter.model.ConfigureModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加密工具类<br/>
 * 请调用{@link #initial(Context)}初始化之后再使用，否则会抛出异常。
 */
public class EncryptUtil {
    /**
     * Set only by initial(Context). getInstance(Context) returns a separate holder instance, so
     * the two accessors hand out different objects.
     */
    private static EncryptUtil sInstance;
    private Context context;
    /**
     * Guarded by the synchronized getInstance(Context). It is set before loading, so a load that
     * throws is not retried on later calls.
     */
    private static boolean hasLoadLib = false;

    /**
     * Type codes for getSignatureNew. RECORD and COMMON share one native routine.
     */
    public static final int PLAY = 0;
    public static final int PAY = 1;
    public static final int GIFT = 2;
    public static final int RECORD = 3;
    public static final int COMMON = 4;
    public static final int PLUGIN = 5;
    public static boolean XI_OPEN = true;

    /**
     * Rejects null, so the instance made by initial(Context) always has a context.
     */
    private EncryptUtil(Context context) {
        if (context == null) {
            throw new NullPointerException();
        }
        this.context = context;
    }

    /**
     * Used only by InstanceHolder. The context stays null until init(Context) is called.
     */
    private EncryptUtil() {}

    /**
     * 初始化
     *
     * @param context Context
     */
    public static synchronized void initial(Context context) {
        // Later calls are ignored, and the first context is kept.
        if (sInstance != null) {
            return;
        }
        sInstance = new EncryptUtil(context);
    }

    /**
     * 单例
     *
     * @return 加密工具实例
     */
    public static EncryptUtil getInstance() {
        // Throws until initial(Context) has run. init(Context) and getInstance(Context) do not set
        // sInstance.
        if (sInstance == null) {
            throw new IllegalStateException("init() must be called.");
        }
        return sInstance;
    }

    private static void loadLb(Context context) {
        NativeLoader.loadLibrary(context, "encrypt");
    }

    /**
     * Loads through NativeLoader at most once per process, then returns the holder instance, not
     * the one from initial(Context).
     */
    public static synchronized EncryptUtil getInstance(Context context) {
        if(!hasLoadLib){
            hasLoadLib = true;
            loadLb(context);
        }
        return InstanceHolder.getInstance6();
    }

    /**
     * INSTANCE is created on first use of this class under the JVM class-initialization lock.
     */
    public static class InstanceHolder {
        public static final EncryptUtil INSTANCE = new EncryptUtil();

        public static EncryptUtil getInstance6() {
            return InstanceHolder.INSTANCE;
        }
    }

    static {
        // Runs when EncryptUtil is initialized, so native methods are bound before any loadLb
        // call. A failure here makes the class unusable.
        System.loadLibrary("encrypt");
    }

    /**
     * A null context is ignored. Unlike getInstance(Context), every call loads through
     * NativeLoader again.
     */
    public void init(Context context) {
        if (context == null) return;
        this.context = context;
        loadLb(context);
    }

    /**
     * 加密
     */
    public native String encryptByPublicKeyNative(String str);

    /**
     * 解密
     */
    public native String decryptByPublicKeyNative(String str);

    public native String decryptByPublicKey3(Context context, String str) throws Exception;

    /**
     * 解密
     */
    public native String decryptByPrivateKeyNative(String str);

    public native String getPInfoNative(Context context);

    public String getInfoNative(Context context){
        return getPInfoNative(context);
    }

    public native String getDInfoNative(Context context);

    public String getDInfo(Context context) {
        return getDInfoNative(context);
    }

    /**
     * 获取xid
     * @param context
     * @return
     */
    public native String getXIDNative(Context context);

    public String getXID(Context context) {
        return getXIDNative(context);
    }

    public native String getSNative(Context context, String str);

    /**
     * Keys are sorted in natural String order and joined, so {b=2, a=1} gives "a=1&b=2". A null
     * value appears as "null". An empty map returns "" without a native call, and a null map
     * throws.
     */
    public String getSignature(Context context, Map<String, String> params) {
        if (params.isEmpty()) {
            return "";
        }

        // Step1 Sort
        String[] keyArr = new String[params.size()];
        params.keySet().toArray(keyArr);
        List list = Arrays.asList(keyArr);
        Collections.sort(list);

        // Step2 Packet
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); ++i) {
            String key = (String) list.get(i);
            builder.append(key).append("=").append(params.get(key));
            if (i != list.size() - 1) {
                builder.append("&");
            }
        }
        String paramsStr = builder.toString();
        Log.i("MainActivityLog", "paramsStr:" + paramsStr);
        // Step3 Encrypt
        return getSNative(context, paramsStr);
    }

    /**
     * 为js sdk参数签名，结果写入"sig"
     */
    public void getJsSdkSignature(Context context, Map<String, String> params) {
        // A null map is skipped. Otherwise the caller's map gains a "sig" entry.
        if (params == null) {
            return;
        }
        params.put("sig", getJsSdkSignatureNative(context, params));
    }

    /**
     * Uses the stored context, which is null unless initial(Context) or init(Context) supplied
     * one.
     */
    public String getAccountSignature(Map<String, String> params) {
        return getSignatureNew(context, null, params, PLAY, false);
    }

    public String getCommonSignature(Context context, ConfigureModel configureModel, Map<String, String> params, boolean containExtraHeaders) {
        return getSignatureNew(context, configureModel, params, COMMON,containExtraHeaders);
    }

    public String getPlaySignature(Context context, ConfigureModel configureModel, Map<String, String> params) {
        return getSignatureNew(context, configureModel, params, PLAY,true);
    }

    public String getGiftSignature(Context context, ConfigureModel configureModel, Map<String, String> params) {
        return getSignatureNew(context,configureModel,params, GIFT,true);
    }

    public String getRecordSignature(Context context, ConfigureModel configureModel, Map<String, String> params) {
        return getSignatureNew(context,configureModel,params, RECORD,false);
    }

    public String getPaySignature(Context context, ConfigureModel configureModel, Map<String, String> params) {
        return getSignatureNew(context,configureModel,params, PAY,true);
    }

    public String getPluginSignature(Context context, ConfigureModel configureModel, Map<String, String> params,boolean isPost) {
        return getSignatureNew(context,configureModel,params, PLUGIN,isPost);
    }

    /**
     * Exceptions are swallowed, and failure returns an empty array, so callers cannot tell failure
     * from an empty result.
     */
    public byte[] decryptByKey(Context context, byte[] rc4Source) {
        try {
            return decryptByPublicKey(context, rc4Source);
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * On failure the result stays the empty array.
     */
    public byte[] decryptByKey2(Context context, byte[] rc4Source) {
        byte[] result = new byte[0];
        try {
            result = decryptByPublicKey2(context, rc4Source);
        } catch (Exception e) { e.printStackTrace(); }
        return result;
    }

    public byte[] decryptByKey2Weike(Context context, byte[] rc4Source) {
        byte[] result = new byte[0];
        try {
            result = decryptByPublicKey2Weike(context, rc4Source);
        } catch (Exception e) { e.printStackTrace(); }
        return result;
    }

    /**
     * Returns null on failure.
     */
    public String decryptRc4ByPublicKeyWeikeL(Context context, String source) {
        String result = null;
        try {
            result = decryptRc4ByPublicKeyWeike(context, source);
        } catch (Exception e) { e.printStackTrace(); }
        return result;
    }

    /**
     * Returns null on failure.
     */
    public String decryptRc4ByPublicKeyN(Context context, String source) {
        String result = null;
        try {
            result = decryptRc4ByPublicKey(context, source);
        } catch (Exception e) { e.printStackTrace(); }
        return result;
    }

    /**
     * Returns null on failure.
     */
    public String encryptByKey(Context context, String source) {
        try {
            return encryptByPublicKey(context, source);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private native byte[] decryptByPublicKey(Context context, byte[] rc4Source) throws Exception;

    public native byte[] decryptByPublicKey2Weike(Context context, byte[] rc4Source) throws Exception;

    private native byte[] decryptByPublicKey2(Context context, byte[] rc4Source) throws Exception;

    public native String decryptRc4ByPublicKeyWeike(Context context, String str) throws Exception;

    private native String decryptRc4ByPublicKey(Context context, String str) throws Exception;

    private native String encryptByPublicKey(Context context, String str) throws Exception;

    private native String encryptByPublicKey2(Context context, String str) throws Exception;

    /**
     * keys and values may end in null slots. length says how many leading entries are filled.
     */
    private native String getPlaySignatureNative(Context context, String[] keys, String[] values,
                                                int length);

    private native String getPaySignatureNative(Context context, String[] keys, String[] values,
                                               int length);

    private native String getJsSdkSignatureNative(Context context, Map<String, String> paramsMap);

    private native String getRecordSignatureNative(Context context,String[] keys, String[] values,int length);

    private native String getGiftSignatureNative(Context context,String[] keys, String[] values,int length);

    /**
     * 按类型计算签名，并写入data的"signature"
     */
    private String getSignatureNew(Context context, ConfigureModel configureModel,Map<String, String> data, int  type, boolean containExtraHeaders) {
        // The signature is computed from a copy. The caller's map only receives the "signature"
        // entry.
        Map<String,String> params  =new HashMap<>(data);
        String signature = null;
        String[] keys = new String[params.size()];
        String[] values = new String[keys.length];
        int count = 0;
        for(Map.Entry<String,String> entry : params.entrySet()) {
            String tempKey = entry.getKey();
            String tempValue = entry.getValue();
            // Entries with a null or empty key or value are dropped. For example, {a=1, b=""}
            // gives count 1 and keys ["a", null]. The order follows HashMap iteration and is not
            // sorted.
            if (!TextUtils.isEmpty(tempKey) && !TextUtils.isEmpty(tempValue)) {
                keys[count] = tempKey;
                values[count] = tempValue;
                count++;
            }
        }
        // An unknown type leaves signature null, and null is still put under "signature".
        switch (type) {
            case PLAY:
                signature = getPlaySignatureNative(context, keys, values, count);
                break;
            case GIFT:
                signature = getPlaySignatureNative(context, keys, values, count);
                break;
            case PAY:
                signature = getPaySignatureNative(context, keys, values, count);
                break;
            case RECORD:
            case COMMON:
                signature = getRecordSignatureNative(context, keys, values, count);
                break;
            case PLUGIN:
                signature = getGiftSignatureNative(context, keys, values, count);
                break;
        }
        // Mutates the caller's map. An existing "signature" entry is overwritten.
        data.put("signature",signature);
        return signature;
    }




}
