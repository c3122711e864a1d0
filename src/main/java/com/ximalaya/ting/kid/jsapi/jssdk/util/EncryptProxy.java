/*
 * Wraps the EncryptUtil singleton so callers can sign request parameters and encrypt or decrypt
 * strings and bytes with one static call. Methods without a Context argument use the application
 * context from TingApplication. Most signature methods follow one flow. They merge the caller's
 * map with common parameters from AnalyticsHelper and sign that merged map with a versioned
 * signer. Then they write the result back into the caller's map under "signature". The others sign
 * the map as given and leave it unchanged.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.kid.TingApplication;

import java.util.Map;

import app.util3.AnalyticsHelper;

public class EncryptProxy {


    private static Context getContext() {
        return TingApplication.getAppContext();
    }

    /**
     * Uses encodeParams rather than a signParams variant, adds no common parameters and writes
     * nothing back into the map.
     */
    public static String getReadSignature(Map<String, String> map) {
        return EncryptUtil.getInstance(getContext()).encodeParams(getContext(), map);
    }

    /**
     * Signs with version 0 over the common-parameter map. The put into the caller's map happens
     * after signing, so the new signature is not part of what was signed, and the map must be
     * mutable or the put throws.
     */
    public static String getPlaySignature(Map<String, String> map) {
        Map<String, String> commonParams = AnalyticsHelper.buildCommonParams(getContext()).withCommonParams(map);
        String str_signature = EncryptUtil.getInstance(getContext()).signParamsV0(getContext(), commonParams);
        map.put("signature", str_signature);
        return str_signature;
    }

    public static String getRecordSignature(Map<String, String> map) {
        return EncryptUtil.getInstance(getContext()).signParamsV3(getContext(), map);
    }

    /**
     * Same flow as getPlaySignature with signer version 1; PaySignatureUtil gets its payment
     * signatures from here.
     */
    public static String getPaySignature(Map<String, String> map) {
        Map<String, String> commonParams = AnalyticsHelper.buildCommonParams(getContext()).withCommonParams(map);
        String str_signature = EncryptUtil.getInstance(getContext()).signParamsV1(getContext(), commonParams);
        map.put("signature", str_signature);
        return str_signature;
    }

    /**
     * Same flow as getPlaySignature with signer version 2.
     */
    public static String getGiftSignature(Map<String, String> map) {
        Map<String, String> commonParams = AnalyticsHelper.buildCommonParams(getContext()).withCommonParams(map);
        String str_signature = EncryptUtil.getInstance(getContext()).signParamsV2(getContext(), commonParams);
        map.put("signature", str_signature);
        return str_signature;
    }

    /**
     * With buildCommomParam true this follows the getPlaySignature flow with signer version 4.
     * With false it signs the map exactly as passed and does not store the signature in it.
     */
    public static String getCommonSignature(Map<String, String> map, boolean buildCommomParam) {
        if (buildCommomParam) {
            Map<String, String> commonParams = AnalyticsHelper.buildCommonParams(getContext()).withCommonParams(map);
            String str_signature = EncryptUtil.getInstance(getContext()).signParamsV4(getContext(), commonParams);
            map.put("signature", str_signature);
            return str_signature;
        }
        return EncryptUtil.getInstance(getContext()).signParamsV4(getContext(), map);
    }

    public static void addImageSignature(Context context, Map<String, String> map) {
        EncryptUtil.getInstance(context).addSignature(context, map);
    }

    /**
     * Null or empty input is returned as is without calling EncryptUtil. Otherwise encodeString's
     * result replaces it, and any Throwable it raises reaches the caller.
     */
    public static String encryptByPublicKeyNative(Context context, String str) throws Throwable {
        if (!TextUtils.isEmpty(str)) {
            str = EncryptUtil.getInstance(context).encodeString(str);
        }
        return str;
    }

    public static String decryptByPrivateKeyNative(Context context, String str) throws Throwable {
        if (!TextUtils.isEmpty(str)) {
            str = EncryptUtil.getInstance(context).decodeString(str);
        }
        return str;
    }

    /**
     * Same two modes as getCommonSignature, using signer version 5.
     */
    public static String getPluginSignature(Map<String, String> map, boolean buildCommomParam) {
        if (buildCommomParam) {
            Map<String, String> commonParams = AnalyticsHelper.buildCommonParams(getContext()).withCommonParams(map);
            String str_signature = EncryptUtil.getInstance(getContext()).signParamsV5(getContext(), commonParams);
            map.put("signature", str_signature);
            return str_signature;
        }
        return EncryptUtil.getInstance(getContext()).signParamsV5(getContext(), map);
    }

    public static String decryptRc4ByPublicKeyN(Context context, String encryStr) {
        return EncryptUtil.getInstance(context).decryptString(context, encryStr);
    }

    public static byte[] decryptByKey(Context context, byte[] bytes) {
        return EncryptUtil.getInstance(context).transformBytes(context, bytes);
    }

    public static byte[] decryptByKey2(Context context, byte[] bytes) {
        return EncryptUtil.getInstance(context).transformBytesQuiet(context, bytes);
    }

    public static String encryptByKey(Context context, String str) {
        return EncryptUtil.getInstance(context).transformString(context, str);
    }

    public static void checkAndUploadTracerPid(boolean z) {
    }

}
