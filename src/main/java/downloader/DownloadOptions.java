package downloader;

/**
 * Settings of the download manager.
 */
public class DownloadOptions {

    /**
     * How many downloads run at the same time.
     */
    public int concurrentCount;
}
