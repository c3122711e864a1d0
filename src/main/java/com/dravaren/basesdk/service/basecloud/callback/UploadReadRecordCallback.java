package com.dravaren.basesdk.service.basecloud.callback;

/**
 * Told whether uploading the read record succeeded.
 */
public interface UploadReadRecordCallback {
    void onUploadReadRecordSuccess();

    void onUploadReadRecordFail(int code, String msg);
}
