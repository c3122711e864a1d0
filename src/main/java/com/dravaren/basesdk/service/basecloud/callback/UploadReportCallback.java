/*
 * Receives the result of uploadReport: a report number string on success, or an error code with a
 * message.
 */
package com.dravaren.basesdk.service.basecloud.callback;

public interface UploadReportCallback {
    void onUploadReportSuccess(String reportNo);

    void onUploadReportFail(int errorCode, String errorMsg);
}
