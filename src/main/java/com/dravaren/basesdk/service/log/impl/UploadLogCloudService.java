/*
 * Implements log uploading by subscribing to LogService requests and relaying each outcome to an
 * optional caller callback. Single and multiple files take separate request paths but report the
 * same way, and stop cancels every queued or running call on the shared HTTP client.
 */
package com.dravaren.basesdk.service.log.impl;

import android.content.Context;

import com.dravaren.basesdk.service.log.IUploadLogCloudService;
import com.dravaren.basesdk.service.log.callback.UploadLogCallback;
import com.dravaren.basesdk.service.log.impl.apiservice.LogService;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;
import com.dravaren.vtloginsdk.network.base.BaseObserver;

import java.io.File;
import java.util.List;

public class UploadLogCloudService implements IUploadLogCloudService {

    /**
     * One LogService per instance, built eagerly, so its HTTP client and base URL are fixed when
     * this service is constructed.
     */
    private LogService mLogService = new LogService();

    @Override
    public void uploadLog(File file, UploadLogCallback uploadLogCallback) {
        // Subscribing starts the request; with a null callback the result is simply dropped.
        mLogService.uploadLog(file).subscribe(new BaseObserver<Object>() {
            @Override
            public void onFailure(int code, String msg) {
                if (uploadLogCallback != null) {
                    uploadLogCallback.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<Object> baseEntityT, long timestamp) {
                if (uploadLogCallback != null) {
                    uploadLogCallback.onSuccess(baseEntityT, timestamp);
                }
            }
        });
    }

    @Override
    public void uploadLog(List<File> files, UploadLogCallback uploadLogCallback) {
        // Same relay as the single-file upload, but all files travel in one request as a part map.
        mLogService.uploadLog(files).subscribe(new BaseObserver<Object>() {
            @Override
            public void onFailure(int code, String msg) {
                if (uploadLogCallback != null) {
                    uploadLogCallback.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<Object> baseEntityT, long timestamp) {
                if (uploadLogCallback != null) {
                    uploadLogCallback.onSuccess(baseEntityT, timestamp);
                }
            }
        });
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public void start(Context context) {

    }

    @Override
    public void stop() {
        // Cancels in-flight uploads; start has nothing to set up.
        mLogService.cancelAll();
    }
}
