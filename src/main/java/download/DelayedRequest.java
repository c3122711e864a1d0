package download;

import java.util.List;

/**
 * Hears what happens to the downloads of the queue: each event comes for one item or for a batch.
 */
public interface DelayedRequest {
    void onAdd(DownloadItem downloadItem);

    void onAdd(List<DownloadItem> downloadItems);

    void onComplete(DownloadItem downloadItem);

    void onDelete(DownloadItem downloadItem);

    void onDelete(List<DownloadItem> downloadItems);

    void onDownloadProgress(DownloadItem downloadItem);

    void onDownloadProgress(List<DownloadItem> downloadItems);

    void onError(DownloadItem downloadItem, int errorCode, String errorMessage);

    void onPause(DownloadItem downloadItem);

    void onPause(List<DownloadItem> downloadItems);

    void onStart(DownloadItem downloadItem);

    void onWait(DownloadItem downloadItem);

    void onWait(List<DownloadItem> downloadItems);
}
