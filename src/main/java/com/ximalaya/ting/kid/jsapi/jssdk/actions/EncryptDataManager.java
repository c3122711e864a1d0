/*
 * Maps a method name to an IEncryptWorker that transforms every value of a string map.
 * getEncryptWorkerByType compares names case-insensitively, so "MD5" and "md5" both match, and
 * wraps the chosen IEncryptString in an EncryptWorker. md5 and sha1 produce lowercase hex digests,
 * and rsa encodes through EncryptUtil. Every encryptor turns empty input into "" without hashing
 * it. Any other name, including null, returns null, which JsSdkEncryptAction reports as
 * unsupported.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import android.text.TextUtils;

import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import org.apache.commons.codec.digest.DigestUtils;
import com.ximalaya.ting.kid.TingApplication;

import java.util.Map;

import app.callback4.ResultCallback;

public class EncryptDataManager {

    public interface IEncryptWorker {
        void encryptData(Map<String, String> encryptData, ResultCallback<Map<String, String>> callBack);
    }

    public interface IEncryptString {
        String encryptString(String data);
    }

    public static IEncryptWorker getEncryptWorkerByType(String method) {
        if ("md5".equalsIgnoreCase(method)) {
            return new EncryptWorker(new IEncryptString() {
                @Override
                public String encryptString(String data) {
                    return !TextUtils.isEmpty(data) ? DigestUtils.md5Hex(data) : "";
                }
            });
        } else if ("sha1".equalsIgnoreCase(method)) {
            return new EncryptWorker(new IEncryptString() {
                @Override
                public String encryptString(String data) {
                    return !TextUtils.isEmpty(data) ? DigestUtils.sha1Hex(data) : "";
                }
            });
        } else if ("rsa".equalsIgnoreCase(method)) {
            return new EncryptWorker(new IEncryptString() {
                @Override
                public String encryptString(String data) {
                    return !TextUtils.isEmpty(data) ? EncryptUtil.getInstance(TingApplication.getAppContext()).encodeString(data) : "";
                }
            });
        }
        return null;
    }
}
