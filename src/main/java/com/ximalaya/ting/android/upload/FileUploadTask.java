/*
 * Uploads the items of one IToUploadObject, starting at most one item per run() and handing the
 * task back to the dispatcher for the next one. The constructor gathers the shared UploadSession,
 * its HttpUploader, a cancellation signal, a wait handler and an UploadOptions wrapping
 * progressCallback. run() picks the first item that has neither an upload id nor a URL and runs a
 * ResumeUploaderNew for it on the calling thread. That result passes through ResultForwarder,
 * which flags the task cancelled on failure and calls resultCallback on the main thread.
 * resultCallback records the item's URL and id, then reports success or an error, or calls
 * uploadNextFile.
 */
package com.ximalaya.ting.android.upload;

import android.text.TextUtils;

import app.upload.ImageType;
import app.upload.listener.JsonResultListener;
import app.upload.listener.ProgressListener;
import app.upload.listener.WaitHandler;
import app.upload2.HttpUploader;
import app.upload2.UploadResult;
import app.request2.MainThreadRunner;
import app.util5.Logger2;
import uploadcore.UploadSession;

import com.ximalaya.ting.android.upload.model.CallbackData;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.MkFileResponse;
import com.ximalaya.ting.android.upload.model.UploadItem;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class FileUploadTask implements Runnable {

    public final HttpUploader client;
    public final UploadSession session;
    public UploadOptions requestOptions;
    public final IToUploadObject uploadObject;
    public CancellationSignal cancelSignal;
    public WaitHandler waitHandler;
    public boolean cancelled;
    public UploadDispatcher dispatcher;
    public String uploadHost;

    public FileUploadTask(IToUploadObject uploadObject, UploadDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.uploadObject = uploadObject;
        session = UploadDispatcher.getSession();
        client = session.httpUploader;
        // A cancellation signal attached to the upload object takes precedence; otherwise the
        // dispatcher's shared signal is used.
        cancelSignal = uploadObject.getUpCancellationSignal() != null ? uploadObject.getUpCancellationSignal() : dispatcher.getCancellationSignal();
        waitHandler = dispatcher.getWaitHandler();
        // Field initializers run before this constructor body, so progressCallback is already set
        // here. Inside UploadOptions the empty content type becomes application/octet-stream and
        // the null params become an empty map.
        requestOptions = new UploadOptions(null, "", true, progressCallback, cancelSignal, waitHandler);

        // An empty or null host on the upload object falls back to the session's uploadKey;
        // NewFormatUploadTask.applyNewDubType reads the result.
        if (!TextUtils.isEmpty(uploadObject.getUploadHost())) {
            uploadHost = uploadObject.getUploadHost();
        } else {
            uploadHost = session.uploadKey;
        }
    }

    /**
     * Only sets a flag. run() checks it before each item, so an upload already handed to
     * ResumeUploaderNew is not stopped by this.
     */
    public final void cancel() {
        cancelled = true;
    }

    public static void cancelTask(FileUploadTask task) {
        task.cancel();
    }

    /**
     * Sits between the uploader and a JsonResultListener. The task is held only weakly, so a
     * pending forwarder does not keep it reachable; once the task is collected, a failure just
     * skips the cancel step.
     */
    public static class ResultForwarder implements JsonResultListener {
        public final JsonResultListener target;
        public final long fileSize;
        public final WeakReference<FileUploadTask> taskRef;

        public ResultForwarder(JsonResultListener target, long fileSize, FileUploadTask task) {
            this.target = target;
            this.fileSize = fileSize;
            taskRef = new WeakReference<>(task);
        }

        private void forward(final String key, final UploadResult result, final JSONObject json) {
            try {
                this.target.onJsonResult(key, result, json);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onJsonResult(String key, UploadResult result, JSONObject json) {
            // A non-success result stops the task from starting further items; a null result skips
            // this step and is still forwarded.
            if (result != null && !result.isSuccess()) {
                final FileUploadTask task = taskRef.get();
                if (task != null) {
                    cancelTask(task);
                }
            }

            // The listener is invoked through MainThreadRunner.runOnMainThread; forward() catches
            // anything it throws and only prints the stack trace.
            MainThreadRunner.runOnMainThread(() -> forward(key, result, json));
        }
    }

    public JsonResultListener resultCallback = new JsonResultListener() {
        @Override
        public void onJsonResult(String key, UploadResult result, JSONObject json) {
            UploadItem uploadItem = uploadObject.getUploadItem(key);
            if (uploadItem == null) {
                dispatcher.notifyError(uploadObject, -1, "上传文件丢失！");
                return;
            }

            if (result.errorType == 50001) {
                dispatcher.notifyError(uploadObject, 50001, result.error);
                return;
            }

            MkFileResponse mkFileResponse = result.getMkFileResponse();
            // A make-file response means the current item finished. The JSON is stored on the
            // object, and the file id and duration come from the callback data; both default to 0
            // when it is absent.
            if (mkFileResponse != null) {
                if (json != null) {
                    uploadObject.setUploadResponse(json);
                }
                long fileId = 0;
                float longTime = 0;
                CallbackData callbackData = result.getMkFileResponse().getCallbackData();
                if (callbackData != null) {
                    if (callbackData.getProcessResult() != null) {
                        longTime = callbackData.getProcessResult().getDuration();
                    }
                    fileId = callbackData.getFileId();
                }
                String url = mkFileResponse.getFileUrl();
                // An error is raised only when there is neither a positive id nor a URL, so fileId
                // 0 with a non-empty URL still proceeds. When setFileUploadUrl returns true,
                // success is reported; when it returns false, the task goes back to the
                // dispatcher.
                if (fileId <= 0 && TextUtils.isEmpty(url)) {
                    dispatcher.notifyError(uploadObject, -1, "服务端返回没有id和资源链接");
                } else if (uploadObject.setFileUploadUrl(key, url, fileId, longTime)) {
                    dispatcher.notifySuccess(uploadObject);
                } else {
                    uploadNextFile();
                }
            } else if (result.statusCode == 2000) {
                // With status 2000 and no make-file response, success is judged over all items.
                // Every item that is not of type dubshowImage needs a non-zero upload id, and
                // every dubshowImage item needs a URL; any miss calls uploadNextFile.
                boolean isSuccess = true;
                for (UploadItem uploadItem1 : uploadObject.getUploadItems()) {
                    if (uploadItem1.getUploadId() == 0 && !ImageType.dubshowImage.getName().equals(uploadItem1.getUploadType())) {
                        isSuccess = false;
                    }
                    //配音秀需要获取url
                    if (TextUtils.isEmpty(uploadItem1.getFileUrl()) && ImageType.dubshowImage.getName().equals(uploadItem1.getUploadType())) {
                        isSuccess = false;
                    }
                }
                if (isSuccess) {
                    dispatcher.notifySuccess(uploadObject);
                } else {
                    uploadNextFile();
                }
            } else if (result.isNetworkError()) {
                dispatcher.notifyError(uploadObject, result.statusCode, "网络错误！");
            } else if (!TextUtils.isEmpty(result.error)) {
                dispatcher.notifyError(uploadObject, result.statusCode, result.error);
            } else if (result.isServerError()) {
                dispatcher.notifyError(uploadObject, result.statusCode, "网络错误！");
            } else {
                dispatcher.notifyError(uploadObject, result.statusCode, "网络错误！");
            }
        }
    };

    public ProgressListener progressCallback = new ProgressListener() {

        @Override
        public void onProgress(String key, long bytesWritten, long totalSize) {
            // The fraction covers the whole object, not just this file: 400 bytes done earlier
            // plus 500 written now over a 1000-byte total gives 0.9, reported as 90.
            double percent = ((float) bytesWritten + uploadObject.getHadUploadedSize()) / (uploadObject.getTotalSize());
            Logger2.e("cf_test", "percent:" + percent + "____bytesWritten:" + bytesWritten + "____mObjectToUpload.getHadUploadedSize():" + uploadObject.getHadUploadedSize() + "____mObjectToUpload.getTotalSize():" + uploadObject.getTotalSize());
            // Past 95%, only the byte count sent to the dispatcher's listener is pinned to 96% of
            // the total. The integer percent still uses the raw value, so 980 of 1000 reports 98
            // to notifyProgress but 960 bytes to the listener.
            if (percent >= 0.95) {//当已经上传95%以上时,设置bytesWritten为总进度的96%
                bytesWritten = (long) (uploadObject.getTotalSize() * 0.96);
            }
            dispatcher.notifyProgress(uploadObject, (int) (percent * 100));
            dispatcher.getProgressListener().onProgress(key, bytesWritten, uploadObject.getTotalSize());
        }
    };

    public final void uploadNextFile() {
        Logger2.e("cf_test", "____uploadNextFile____");
        dispatcher.uploadNext(this);
    }

    @Override
    public void run() {
        for (UploadItem uploadItem : uploadObject.getUploadItems()) {
            if (cancelled) {
                return;
            }
            if (uploadItem.getUploadId() != 0 || !TextUtils.isEmpty(uploadItem.getFileUrl())) {
                continue;
            }
            if (TextUtils.isEmpty(uploadItem.getFilePath()) || !new File(uploadItem.getFilePath()).exists()) {
                dispatcher.notifyError(uploadObject, -1, "上传文件丢失！");
                return;
            }
            File file = new File(uploadItem.getFilePath());
            String recorderKey = session.fileNamer.generateName(file.getAbsolutePath(), file);
            Logger2.i("cf_test", "recorderKey:" + recorderKey + "____file:" + uploadItem.getFilePath());
            ResultForwarder resultForwarder = new ResultForwarder(resultCallback, file.length(), this);
            ResumeUploaderNew resumeUploader = new ResumeUploaderNew(client, session, uploadItem, resultForwarder, progressCallback, requestOptions, recorderKey, session.errorHandler);
            resumeUploader.run();
            // ResumeUploaderNew runs on this thread, and at most one item starts per run(); the
            // result callback decides whether the task runs again. If the loop ends without
            // starting an item, the code below sends an instant success through a fresh forwarder,
            // keyed by the last item's upload key.
            return;
        }
        //所有文件都已上传，以最后一项回调一个成功结果
        new ResultForwarder(resultCallback, uploadObject.getUploadItems().get(uploadObject.getUploadItems().size() - 1).getFileSize(), this).onJsonResult(uploadObject.getUploadItems().get(uploadObject.getUploadItems().size() - 1).getUploadKey(), UploadResult.instantSuccess(), null);
    }

}
