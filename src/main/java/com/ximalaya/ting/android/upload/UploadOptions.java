/*
 * Immutable upload settings whose six-argument constructor normalizes every input. Custom params
 * are filtered and the content type gets a default. A missing listener, cancel signal or wait
 * handler is replaced by a default that logs progress, never cancels, or briefly polls for
 * network. The five-argument constructor and createDefault both funnel into it.
 */
package com.ximalaya.ting.android.upload;

import android.os.Looper;

import app.upload.listener.ProgressListener;
import app.upload.listener.WaitHandler;
import app.request2.NetworkUtils;
import app.util5.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传配置
 */
public final class UploadOptions {

    public final Map<String, String> customParams;
    public final String contentType;
    public final boolean resumable;
    public final ProgressListener progressListener;
    public final CancellationSignal cancelSignal;
    public final WaitHandler waitHandler;

    public UploadOptions(Map<String, String> params, String mimeType,
                          boolean checkCrc, ProgressListener progressHandler,
                          CancellationSignal cancellationSignal) {
        this(params, mimeType, checkCrc, progressHandler, cancellationSignal, null);
    }

    /**
     * Copies only entries whose key starts with x: and whose value is non-null and non-empty, so
     * {x:a=1, b=2, x:c=} gives {x:a=1}; a null map gives an empty one.
     */
    public static Map<String, String> filterCustomParams(Map<String, String> origin) {
        Map<String, String> cleaned = new HashMap<>();
        if (origin == null) {
            return cleaned;
        }
        for (Map.Entry<String, String> entry : origin.entrySet()) {
            if (entry.getKey().startsWith("x:") && entry.getValue() != null && !entry.getValue().equals("")) {
                cleaned.put(entry.getKey(), entry.getValue());
            }
        }
        return cleaned;
    }

    public static String resolveContentType(String type) {
        // A null or empty type becomes application/octet-stream, which is what FileUploadTask's
        // empty string produces.
        if (type == null || type.equals("")) {
            return "application/octet-stream";
        }
        return type;
    }

    public UploadOptions(Map<String, String> params, String mimeType,
                          boolean resumable, ProgressListener progressListener,
                          CancellationSignal cancelSignal, WaitHandler waitHandler) {

        this.customParams = filterCustomParams(params);
        this.contentType = resolveContentType(mimeType);
        this.resumable = resumable;

        if (progressListener == null) {
            progressListener = new ProgressListener() {
                @Override
                public void onProgress(String key, long bytesWritten, long totalSize) {
                    // Floating-point ratio, e.g. 500/1000 gives 0.5. A totalSize of 0 logs NaN or
                    // Infinity rather than throwing.
                    Logger2.log("Xmly.UploadProgress", "" + ((double) bytesWritten / totalSize));
                }
            };
        }
        this.progressListener = progressListener;
        if (cancelSignal == null) {
            // The default signal's single method returns false, so uploads are never reported as
            // cancelled.
            cancelSignal = () -> false;
        }
        this.cancelSignal = cancelSignal;
        // The default handler returns at once on the main thread, so it never sleeps there.
        // Elsewhere, 3 * 60 / 30 = 6 checks 500 ms apart cap the wait near 3 seconds, and it
        // returns afterwards even with no network. An interrupt is printed and the loop goes on.
        if (waitHandler == null) {
            waitHandler = new WaitHandler() {
                @Override
                public void waitForNetwork() {
                    //1. 如果当前是主线，则直接返回
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        return;
                    }
                    //2. 最多重试6次，每次间隔500毫秒，网络可用即返回
                    for (int i = 0; i < 3 * 60 / 30; i++) {
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (NetworkUtils.isNetworkAvailable()) {
                            return;
                        }
                    }
                }
            };
        }
        this.waitHandler = waitHandler;
    }

    public static UploadOptions createDefault() {
        // Uses all defaults, with resumable false, unlike the true that FileUploadTask passes.
        return new UploadOptions(null, null, false, null, null);
    }

}
