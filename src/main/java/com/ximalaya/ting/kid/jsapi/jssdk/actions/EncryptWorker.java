/*
 * Applies one IEncryptString to each value of a map off the caller's thread and returns a new map
 * with the same keys. A null encryptor fails at once on the calling thread. Otherwise the work
 * runs in a Runnable handed to ThreadPoolManager, so onSuccess and onError arrive from that task
 * rather than from the caller.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.callback4.ResultCallback;

import executor.ThreadPoolManager;

public class EncryptWorker implements EncryptDataManager.IEncryptWorker {

    private EncryptDataManager.IEncryptString mStringEncrypt;

    public EncryptWorker(EncryptDataManager.IEncryptString stringEncrypt) {
        this.mStringEncrypt = stringEncrypt;
    }

    @Override
    public void encryptData(final Map<String, String> encryptData, final ResultCallback<Map<String, String>> callBack) {
        if (this.mStringEncrypt == null) {
            callBack.onError(-1, "not find encrypt method");
            return;
        }

        // 加密逻辑放在异步线程处理
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // A null or empty map is rejected inside the task, so this error also arrives
                // asynchronously.
                if (encryptData == null || encryptData.size() == 0) {
                    callBack.onError(-1, "no encrypt data");
                    return;
                }

                Map<String, String> encrypteDone = new HashMap(encryptData.size());
                for (Map.Entry<String, String> inputData : encryptData.entrySet()) {
                    String key = inputData.getKey();
                    String value = inputData.getValue();

                    // Null or empty values are stored as "" without calling the encryptor, and an
                    // empty encryptor result also becomes "", so every input key appears in the
                    // output.
                    if (TextUtils.isEmpty(value)) {
                        encrypteDone.put(key, "");
                        continue;
                    }

                    String tmpValue = EncryptWorker.this.mStringEncrypt.encryptString(value);
                    if (TextUtils.isEmpty(tmpValue)) {
                        tmpValue = "";
                    }
                    encrypteDone.put(key, tmpValue);
                }

                callBack.onSuccess(encrypteDone);
            }
        });
    }
}
