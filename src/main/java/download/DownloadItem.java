package download;

/**
 * Something the downloader fetches into a file: its URL, where it is saved, its size, how much of
 * it has arrived, its state and its priority.
 */
public interface DownloadItem {
    String getDownloadUrl();

    String getSavedFileToSdcardPath();

    void setSavedFileToSdcardPath(String savedFileToSdcardPath);

    long getContentLength();

    void setContentLength(long contentLength);

    void setDownloadedSize(long downloadedSize);

    int getDownloadState();

    void setDownloadState(int downloadState);

    int getDownloadPriority();

    void setDownloadPriority(int downloadPriority);
}
