package downloader;

import java.util.List;

import download.DownloadItem;

/**
 * Answer of a query for the stored downloads.
 */
public interface DownloadCallback2 {

    void onResult(List<DownloadItem> items, boolean failed);
}
