package com.dravaren.vtbrsdk.listener;

/**
 * Steps of fetching and unzipping a book's resources; foreground says whether the book being
 * fetched is the one now shown.
 */
public interface IDownloadListener {
    void onDownloadPrepare(int id, boolean foreground);

    void onDownloadStart(int id, boolean foreground);

    void onDownloading(int progress, int id, boolean foreground);

    void onDownloadEnd(int id, boolean foreground);

    void onDownloadFail(int id, boolean foreground);

    void onUnzipStart(int id, boolean foreground);

    void onUnzipComplete(int id, boolean foreground);

    void onUnzipError(int id, String errorMessage, boolean foreground);
}
