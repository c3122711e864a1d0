/*
 * Bridges to a native library for two jobs: encrypting strings with a public key, and signing
 * request parameters. The library loads when the class is first initialised, so any call through
 * getInstance depends on it being present. createLoginParamSign turns the parameter map into a
 * key-sorted string in Java before handing it to native code. getSignatureNative instead passes
 * the raw map straight through.
 */
package com.ximalaya.ting.android.loginservice;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

/**
 * 登录加密类
 */
public class LoginEncryptUtil {

    static {
        // Throws UnsatisfiedLinkError if the library cannot be found, and class initialisation
        // then fails.
        System.loadLibrary("login_encrypt"); // 登录相关so类
    }

    // 获取单例引用
    public static LoginEncryptUtil getInstance() {
        return Holder.instance;
    }

    public static class Holder {
        private static final LoginEncryptUtil instance = new LoginEncryptUtil();

        private Holder() {
        }
    }

//-------------------------------------------------------------------------------
    /** 使用公钥对字符串进行加密*/
    public String encryptByPublicKeyNative(String str){ return this.StcnXsLEfs(str);}

    /** 获取请求参数签名 */
    public String getSignatureNative(Context context, Map<String, String> signatureMap) {
        // The map is passed to native code as is, without being sorted or joined into a string in
        // Java.
        return JwmwYfToll(context, signatureMap);
    }

//-------------------------------------------------------------------------------


    public String createLoginParamSign(Context context, boolean isEncrypt, Map<String, String> sigParams) {
        // Returns null for a null or empty map without calling native code.
        if (sigParams == null || sigParams.isEmpty()) {
            return null;
        }

        // A TreeMap orders keys by natural String order, so the same parameters in any insertion
        // order produce the same string. For example, {b=2, a=1} yields "a=1&b=2&", keeping the
        // trailing "&".
        Map<String, String> sortedMap = new TreeMap<String, String>(sigParams);
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
            builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }

        return DMHTuHTKQb(context, isEncrypt, builder.toString());
    }

    /**
     * 用公钥加密字符串
     *
     * @param password 需要加密的字符串
     * @return 加密完成的字符串
     */
    private native String StcnXsLEfs(String password);

    /**
     * 签名参数
     * @param context 参数
     * @param sigParams 参数
     * @return 签名结果
     */
    private native String JwmwYfToll(Context context, Map<String, String> sigParams);

    /**
     * 签名参数，isEncrypt表示是否需要加密
     *
     * @param isEncrypt 是否需要加密
     * @param baseParams 按键排序拼接好的参数
     * @return 签名加密后参数
     */
    private native String DMHTuHTKQb(Context context,boolean isEncrypt, String baseParams);


}
