/*
 * Uploads a dump file through a shared upload dispatcher, then posts the resulting file URL with
 * device identifiers as JSON to a report endpoint using OkHttp. upload prepares the clients, wraps
 * the caller's callback, and runs an UploadTask through AsyncTask's static execute. The task
 * registers a listener and starts the upload; the listener reacts to its own object's result by
 * calling sendReport, whose HTTP callback ends the flow. Each stage reports to DumpTrace under the
 * step name "upload_new".
 */
package trace;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.upload.UploadDispatcher;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.ToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;

import app.device2.LogUtil;
import app.upload.ImageType;
import app.upload.listener.UploadListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import app.upload.UploadUrls;

public class TraceUploader {

    /**
     * Holder idiom: class initialization creates INSTANCE exactly once, on first getInstance.
     */
    private static final class Holder {
        private static final TraceUploader INSTANCE = new TraceUploader();

        public static TraceUploader getInstance() {
            return INSTANCE;
        }
    }

    public static TraceUploader getInstance() {
        return Holder.getInstance();
    }

    /**
     * Both are filled lazily by initClients on the first upload call and reused afterwards;
     * getUploadManager returns null before that.
     */
    private UploadDispatcher uploadManager = null;
    private OkHttpClient httpClient = null;

    /**
     * One upload attempt: run starts the dispatcher upload and the listener and HTTP callback
     * below finish the work, reading this task's final fields.
     */
    private static class UploadTask implements Runnable {

        /**
         * Unregisters itself from the shared dispatcher on the success or error of its own upload
         * object; results of other uploads on the dispatcher are ignored.
         */
        private static class UploadStateListener implements UploadListener {
            private final UploadTask task;

            UploadStateListener(UploadTask task) {
                this.task = task;
            }

            @Override
            public void onUploadSuccess(IToUploadObject object) {
                if (object != this.task.toUploadObject) {
                    return;
                }
                // Removed before any further work so later dispatcher events no longer reach this
                // listener.
                this.task.uploader.getUploadManager().removeUploadListener(this);
                List<UploadItem> uploadItems = object.getUploadItems();
                String fileUrl;
                if (uploadItems == null || uploadItems.isEmpty()) {
                    DumpTrace.onError(this.task.traceId, "upload_new", -1, "upload file result error,uploadKey:" + this.task.uploadKey + ",file:" + this.task.file.getAbsolutePath() + ",no upload item");
                    if (this.task.callback != null) {
                        this.task.callback.onError("upload file result error,uploadKey:" + this.task.uploadKey + ",file:" + this.task.file.getAbsolutePath() + ",no upload item");
                    }
                    return;
                }
                // The task adds exactly one upload item, so only the first item's URL is read.
                fileUrl = uploadItems.get(0).getFileUrl();
                if (TextUtils.isEmpty(fileUrl)) {
                    DumpTrace.onError(this.task.traceId, "upload_new", -1, "upload file result error,uploadKey:" + this.task.uploadKey + ",file:" + this.task.file.getAbsolutePath());
                    if (this.task.callback != null) {
                        this.task.callback.onError("upload file result error,uploadKey:" + this.task.uploadKey + ",file:" + this.task.file.getAbsolutePath());
                    }
                    return;
                }
                try {
                    // The report request is queued and its result arrives in
                    // UploadResponseCallback; this catch only sees exceptions thrown while
                    // building or queuing it.
                    this.task.uploader.sendReport(this.task.client, this.task.uploadKey, fileUrl, this.task.provider, new UploadResponseCallback(this));
                } catch (Exception e1) {
                    e1.printStackTrace();
                    DumpTrace.onError(this.task.traceId, "upload_new", -1, e1.getMessage());
                    if (this.task.callback != null) {
                        this.task.callback.onError(e1.getMessage());
                    }
                }

            }

            @Override
            public void onUploadError(IToUploadObject object, int code, String msg) {
                if (object != this.task.toUploadObject) {
                    return;
                }
                this.task.uploader.getUploadManager().removeUploadListener(this);
                // DumpTrace gets the dispatcher's code and message; the callback gets only the
                // message.
                DumpTrace.onError(this.task.traceId, "upload_new", code, msg);
                if (this.task.callback != null) {
                    this.task.callback.onError(msg);
                }
            }

            @Override
            public void onUploadProgress(IToUploadObject object, int progress) {
            }
        }

        /**
         * Finishes the flow from the report HTTP call, running on an OkHttp callback thread.
         */
        private static class UploadResponseCallback implements Callback {

            private final UploadStateListener listener;

            UploadResponseCallback(UploadStateListener listener) {
                this.listener = listener;
            }

            @Override
            public void onFailure(Call call, IOException e) {
                DumpTrace.onError(this.listener.task.traceId, "upload_new", -1, e.getMessage());
                if (this.listener.task.callback != null) {
                    this.listener.task.callback.onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A status outside 200 to 299 is reported with the HTTP code; the response is
                // closed here because its body is never read.
                if (!response.isSuccessful()) {
                    DumpTrace.onError(this.listener.task.traceId, "upload_new", response.code(), response.message());
                    if (this.listener.task.callback != null) {
                        this.listener.task.callback.onError("code:" + response.code() + ",msg:" + response.message());
                    }
                    response.close();
                    return;
                }
                // Not reached through upload, which always passes a callback.
                if (this.listener.task.callback == null) {
                    return;
                }
                try {
                    // string() reads the whole body and closes it.
                    String respStr = response.body().string();
                    JSONObject json = new JSONObject(respStr);
                    // Success needs the JSON "status" field to be 200; a missing status gives -1
                    // and counts as failure. Example: a body with status 500 and msg "busy" ends
                    // with callback error "code:500,msg:busy".
                    int responseCode = json.optInt("status", -1);
                    if (responseCode == 200) {
                        DumpTrace.onSuccess(this.listener.task.traceId, "upload_new");
                        this.listener.task.callback.onSuccess();
                        return;
                    }
                    String msg = json.optString("msg");
                    DumpTrace.onError(this.listener.task.traceId, "upload_new", responseCode, "status:" + responseCode + ",msg:" + msg);
                    this.listener.task.callback.onError("code:" + responseCode + ",msg:" + msg);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    this.listener.task.callback.onError("msg:" + response.message());
                    DumpTrace.onError(this.listener.task.traceId, "upload_new", -1, "msg:" + e1.getMessage());
                }
            }
        }

        private final TraceUploader uploader;
        private final UploadResultCallback callback;
        private final String uploadKey;
        private final File file;
        private final DeviceInfoProvider provider;
        private final OkHttpClient client;
        private final String traceId;
        /**
         * volatile because run writes it on the task's thread while listener callbacks read it on
         * other threads.
         */
        private volatile IToUploadObject toUploadObject;

        UploadTask(TraceUploader uploader, String id, UploadResultCallback callback, OkHttpClient ohc, String key, File file, DeviceInfoProvider provider) {
            this.uploader = uploader;
            this.traceId = id;
            this.callback = callback;
            this.uploadKey = key;
            this.file = file;
            this.client = ohc;
            this.provider = provider;
        }

        @Override
        public void run() {
            try {
                // Opens the "upload_new" step that the later onSuccess or onError calls with this
                // traceId close.
                DumpTrace.onStart(this.traceId, "upload_new");
                if (this.uploader.getUploadManager() == null) {
                    DumpTrace.onError(this.traceId, "upload_new", -1, "uploadManager is null");
                    if (this.callback != null) {
                        this.callback.onError("upload file result error,uploadManager == null ");
                    }
                    return;
                }
                ToUploadObject toUploadObject = new ToUploadObject();
                toUploadObject.addUploadItem(new UploadItem(this.file.getAbsolutePath(), ImageType.apmDumpFile.getName(), ""));
                // Stored before the listener is added and the upload starts, so the listener's
                // identity check can match the first result.
                this.toUploadObject = toUploadObject;
                // The listener is registered before upload so an early result is not missed.
                this.uploader.getUploadManager().addUploadListener(new UploadStateListener(this));
                this.uploader.getUploadManager().upload(toUploadObject);
            } catch (Exception e1) {
                e1.printStackTrace();
                if (this.callback != null) {
                    this.callback.onError(e1.getMessage());
                }

                DumpTrace.onError(this.traceId, "upload_new", -1, e1.getMessage());
            }
        }
    }

    /**
     * Posts JSON with url, an optional uploadKey, deviceId, uid, appId and deviceName to the
     * file-upload URL; an empty device type becomes "android". Example: an empty uploadKey is left
     * out, so the body holds url plus the four device fields.
     */
    private void sendReport(final OkHttpClient client, String uploadKey, String url, DeviceInfoProvider provider, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        if (!TextUtils.isEmpty(uploadKey)) {
            params.put("uploadKey", uploadKey);
        }
        params.put("deviceId", provider.getDeviceId());
        params.put("uid", provider.getUid());
        params.put("appId", provider.getAppId());
        String deviceType = provider.getDeviceType();
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = "android";
        }
        params.put("deviceName", deviceType);

        String content = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), content);
        Request post = new Request.Builder()
                .url(UploadUrls.getFileUploadUrl())
                .post(requestBody)
                .build();
        client.newCall(post).enqueue(callback);
    }

    private UploadDispatcher getUploadManager() {
        return this.uploadManager;
    }

    /**
     * Creates each client only if absent, so repeated uploads share one dispatcher and one
     * OkHttpClient and the context only matters the first time.
     */
    private void initClients(Context context) {
        if (this.uploadManager == null) {
            this.uploadManager = UploadDispatcher.getInstance(context);
        }
        if (this.httpClient == null) {
            this.httpClient = new OkHttpClient();
        }

    }

    private Runnable createUploadTask(OkHttpClient ohc, String uploadKey, File file, DeviceInfoProvider provider, String traceId, UploadResultCallback callback) {
        return new UploadTask(this, traceId, callback, ohc, uploadKey, file, provider);
    }

    /**
     * Returns at once; the outcome reaches callback, which may be null, later from a worker or
     * callback thread, after the file has been deleted.
     */
    public void upload(Context context, DeviceInfoProvider provider, String uploadKey, boolean flag, final File file, String traceId, final UploadCallback callback) {
        this.initClients(context);

        // The zip file is removed whatever the upload result
        UploadResultCallback cb = new UploadResultCallback() {
            @Override
            public void onError(String msg) {
                file.delete();
                LogUtil.info("XmApm", "upload zip file failure, msg : " + msg);
                if (callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            public void onSuccess() {
                file.delete();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
        Runnable task = this.createUploadTask(this.httpClient, uploadKey, file, provider, traceId, cb);
        AsyncTask.execute(task);
    }
}
