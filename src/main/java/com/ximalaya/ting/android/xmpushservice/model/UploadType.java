package com.ximalaya.ting.android.xmpushservice.model;

/**
 * How push stats are reported: through the log channel or over HTTP.
 */
public enum UploadType {
    XLOG,
    HTTP
}
