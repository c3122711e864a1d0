package com.dravaren.vtbrsdk.download.listener;

/**
 * Told how far unzipping has come, in percent.
 */
public interface ZipProgressCallback {
    void progressUpdate(int percent);
}
