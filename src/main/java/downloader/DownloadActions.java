package downloader;

import java.util.List;

import download.DownloadItem;

/**
 * Where the download manager keeps its records. As the app's store implements it: delete keeps
 * an item's record with its current state, stop drops it; deleteAll keeps the records of a
 * batch, pauseAll drops them.
 */
public interface DownloadActions {

    void queryAll(DownloadCallback2 callback);

    boolean delete(DownloadItem data);

    boolean stop(DownloadItem data);

    boolean deleteAll(List<? extends DownloadItem> datas);

    boolean pauseAll(List<? extends DownloadItem> datas);
}
