package com.dravaren.vtbrsdk.download;

/**
 * What one download is: its id, where it comes from, where it is saved and how big it is.
 */
public class DownloaderInfo {
    public int downloadId;
    public String url;
    public String dstPath;
    public String fileName;
    public long fileSize;
}
