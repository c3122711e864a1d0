package download;

/**
 * Lifecycle states of a download, from waiting to one of three final outcomes.
 */
public enum DownloadStatus {
    Waiting, Started, Downloading, Canceled, Failed, Succeed;

    /**
     * Returns a new array each call, in declaration order.
     */
    public static final DownloadStatus[] allStates() {
        return new DownloadStatus[] {Waiting,Started,Downloading,Canceled,Failed,Succeed};
    }
}
