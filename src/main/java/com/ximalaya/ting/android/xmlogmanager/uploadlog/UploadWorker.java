/*
 * Background WorkManager job that runs one log upload on the worker thread and then reports
 * success.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import android.content.Context;
import androidx.annotation.NonNull;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class UploadWorker extends Worker {

    public UploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        LogUploader.upload();
        // Success is returned unconditionally, so WorkManager schedules no retry from this return.
        return ListenableWorker.Result.success();
    }

}
