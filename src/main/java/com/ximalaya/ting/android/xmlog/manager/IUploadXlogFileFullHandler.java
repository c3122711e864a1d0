package com.ximalaya.ting.android.xmlog.manager;

/**
 * Reports what the log file cleanup removed.
 */
public interface IUploadXlogFileFullHandler {

    void uploadData(String data);
}
