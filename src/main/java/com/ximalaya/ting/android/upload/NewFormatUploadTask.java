/*
 * Runs the same one-item-per-run() upload loop as FileUploadTask, but through its own callbacks,
 * which read the newer make-file response shape. The constructor wraps the private onResult and
 * onProgress in newResultCallback and newProgressCallback. run() passes these, a
 * NewResultForwarder and errorRecorder to ResumeUploaderNew, after applyNewDubType may set a new
 * type on the item. onResult requires a positive upload id and a non-empty free file URL and
 * stores the parsed response on the object. Like the parent, it reports success or hands the task
 * back to the dispatcher; cancellation reuses the inherited cancelled flag.
 */
package com.ximalaya.ting.android.upload;

import android.text.TextUtils;

import app.upload.ImageType;
import app.upload.listener.EventReporter;
import app.upload.listener.JsonResultListener;
import app.upload.listener.ProgressListener;
import app.upload2.UploadResult;
import app.request2.MainThreadRunner;
import app.util5.Logger2;

import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.MkFileResponseNew;
import com.ximalaya.ting.android.upload.model.UploadItem;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 新格式上传任务
 */
public class NewFormatUploadTask extends FileUploadTask {

    public JsonResultListener newResultCallback;
    public ProgressListener newProgressCallback;
    public EventReporter errorRecorder;

    public NewFormatUploadTask(IToUploadObject uploadObject, UploadDispatcher dispatcher) {
        super(uploadObject, dispatcher);
        // The lambdas forward to private methods, so this class's run() never uses the parent's
        // resultCallback. requestOptions was built by the superclass constructor and still wraps
        // the inherited progressCallback.
        newResultCallback = (key, result, json) -> {
            onResult(key, result, json);
        };

        newProgressCallback = (key, bytesWritten, totalSize) -> {
            onProgress(key, bytesWritten, totalSize);
        };

        errorRecorder = session.errorHandler;
    }

    private void continueWithNextFile() {
        Logger2.e("cf_test", "____uploadNextFile____");
        dispatcher.uploadNext(this);
    }

    private void onResult(String key, UploadResult result, JSONObject json) {
        UploadItem uploadItem = uploadObject.getUploadItem(key);
        if (uploadItem == null) {
            dispatcher.notifyError(uploadObject, -1, "上传文件丢失！");
            return;
        }

        // A parsed response marks this item's upload as finished; its JSON is stored first, even
        // when the checks below then report an error.
        MkFileResponseNew mkFileResponse = result.getMkFileResponseNew();
        if (mkFileResponse != null) {
            if (json != null) {
                uploadObject.setUploadResponse(json);
            }
            // Both a positive upload id and a free file URL are required, checked in that order;
            // each failure uses code -1 with its own message.
            if (mkFileResponse.getUploadId() <= 0) {
                dispatcher.notifyError(uploadObject, -1, "服务端返回没有上传id！");
            } else if (TextUtils.isEmpty(mkFileResponse.getFreeFileUrl())) {
                dispatcher.notifyError(uploadObject, -1, "服务端返回没有上传后的文件地址！");
            } else {
                long fileId = mkFileResponse.getUploadId();
                float longTime = 0;
                if (mkFileResponse.getMetaInfo() != null) {
                    longTime = mkFileResponse.getMetaInfo().getDuration();
                }

                // The response object is attached to the item only when setFileUploadUrl returns
                // true, just before success is reported; otherwise the task goes back to the
                // dispatcher.
                if (uploadObject.setFileUploadUrl(key, mkFileResponse.getFreeFileUrl(), fileId, longTime)) {
                    uploadObject.setUploadResponseObj(key, mkFileResponse);
                    dispatcher.notifySuccess(uploadObject);
                } else {
                    continueWithNextFile();
                }
            }
        } else if (result.statusCode == 2000) {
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
                continueWithNextFile();
            }
        } else if (result.isNetworkError()) {
            // The error mapping matches the parent: a network error, or a result with no error
            // text, gets the generic message; otherwise the server's text is passed on.
            dispatcher.notifyError(uploadObject, result.statusCode, "网络错误！");
        } else if (!TextUtils.isEmpty(result.error)) {
            dispatcher.notifyError(uploadObject, result.statusCode, result.error);
        } else if (result.isServerError()) {
            dispatcher.notifyError(uploadObject, result.statusCode, "网络错误！");
        } else {
            dispatcher.notifyError(uploadObject, result.statusCode, "网络错误！");
        }
    }

    /**
     * Uses the same fraction as the parent: 200 bytes earlier plus 300 now over 1000 gives 50.
     * Here bytesWritten reaches the dispatcher's listener unchanged, with no 96% pin.
     */
    private void onProgress(String key, long bytesWritten, long totalSize) {
        double percent = ((float) bytesWritten + uploadObject.getHadUploadedSize()) / (uploadObject.getTotalSize());
        Logger2.e("cf_test", "percent:" + percent + "____bytesWritten:" + bytesWritten + "____mObjectToUpload.getHadUploadedSize():" + uploadObject.getHadUploadedSize() + "____mObjectToUpload.getTotalSize():" + uploadObject.getTotalSize());
        dispatcher.notifyProgress(uploadObject, (int) (percent * 100));
        dispatcher.getProgressListener().onProgress(key, bytesWritten, uploadObject.getTotalSize());
    }

    /**
     * 配音模版区分声音字段：audio、audioDefault
     */
    public final void applyNewDubType(UploadItem uploadItem) {
        // The empty check also covers null before contains() is called. A new type is set only
        // when uploadHost contains upload.voice or upload.dub and the item type equals the audio
        // or audioDefault name. It is callerTypeNew plus NewDub plus the type with its first
        // letter upper-cased, so caller x with a type named audio gives xNewDubAudio.
        if (TextUtils.isEmpty(uploadHost)) {
            return;
        }
        if (uploadHost.contains("upload.voice") || uploadHost.contains("upload.dub")) {
            if (ImageType.audio.getName().equals(uploadItem.getUploadType()) || ImageType.audioDefault.getName().equals(uploadItem.getUploadType())) {
                String newDubAudioType = uploadItem.getCallerTypeNew() + "NewDub" + uploadItem.getUploadType().substring(0, 1).toUpperCase() + uploadItem.getUploadType().substring(1);
                uploadItem.setUploadTypeNew(newDubAudioType);
            }
        }
    }

    @Override
    public void run() {
        for (UploadItem uploadItem : uploadObject.getUploadItems()) {
            if (cancelled) {
                return;
            }
            // Unlike the parent, an item is skipped only when it has both an upload id and a URL;
            // an item with just one of them is uploaded again.
            if (uploadItem.getUploadId() != 0 && !TextUtils.isEmpty(uploadItem.getFileUrl())) {
                continue;
            }
            // Missing files end the task with code -3 and empty files with -6, both before any
            // upload starts.
            if (TextUtils.isEmpty(uploadItem.getFilePath()) || !new File(uploadItem.getFilePath()).exists()) {
                dispatcher.notifyError(uploadObject, -3, "上传文件丢失！");
                return;
            }
            File file = new File(uploadItem.getFilePath());
            if (file.length() == 0) {
                dispatcher.notifyError(uploadObject, -6, "上传文件大小为0");
                return;
            }
            String recorderKey = session.fileNamer.generateName(file.getAbsolutePath(), file);
            Logger2.i("cf_test", "recorderKey:" + recorderKey + "____file:" + uploadItem.getFilePath());
            NewResultForwarder resultForwarder = new NewResultForwarder(newResultCallback, file.length(), this);
            applyNewDubType(uploadItem);
            ResumeUploaderNew resumeUploaderNew = new ResumeUploaderNew(client, session, uploadItem, resultForwarder, newProgressCallback, requestOptions, recorderKey, errorRecorder);
            // One item per run(), as in the parent. If no item needs uploading, an instant success
            // for the last item's key goes through a fresh NewResultForwarder.
            resumeUploaderNew.run();
            return;
        }
        //所有文件都已上传，以最后一项回调一个成功结果
        new NewResultForwarder(newResultCallback, uploadObject.getUploadItems().get(uploadObject.getUploadItems().size() - 1).getFileSize(), this).onJsonResult(uploadObject.getUploadItems().get(uploadObject.getUploadItems().size() - 1).getUploadKey(), UploadResult.instantSuccess(), null);
    }

    /**
     * Mirrors ResultForwarder but tests isSuccessCode() instead of isSuccess() and cancels through
     * abortTask. Delivery still goes through MainThreadRunner, and exceptions are printed, not
     * rethrown.
     */
    public static class NewResultForwarder implements JsonResultListener {
        public final JsonResultListener target;
        public final long fileSize;
        public final WeakReference<NewFormatUploadTask> taskRef;

        public NewResultForwarder(JsonResultListener target, long fileSize, NewFormatUploadTask task) {
            this.target = target;
            this.fileSize = fileSize;
            this.taskRef = new WeakReference<>(task);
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
            if (result != null && !result.isSuccessCode()) {
                final NewFormatUploadTask task = this.taskRef.get();
                if (task != null) {
                    abortTask(task);
                }
            }

            MainThreadRunner.runOnMainThread(() -> forward(key, result, json));
        }
    }

    private void markCancelled() {
        cancelled = true;
    }

    public static void abortTask(NewFormatUploadTask task) {
        task.markCancelled();
    }
}
