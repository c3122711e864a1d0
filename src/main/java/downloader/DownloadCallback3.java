package downloader;

/**
 * A listener that the download manager keeps for the downloads it runs.
 */
public interface DownloadCallback3 {
}
