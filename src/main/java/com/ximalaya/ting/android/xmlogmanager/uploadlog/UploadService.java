/*
 * Runs a scheduled job that starts a log upload and at once reports that no work is left, so the
 * system does not keep the job running.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import app.logupload.LogUploadHandler;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class UploadService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        LogUploadHandler.triggerUpload();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {

        //系统资源不够或者不符合约束条件时回调

        return false;

    }

}
