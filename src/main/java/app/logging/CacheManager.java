package app.logging;

/**
 * Kinds of log that LogKeeper writes, each to its own folder under the log cache folder.
 */
public enum CacheManager {
    NET_MONITOR(1, "net_monitor"),
    NET_TRAFFIC(2, "net_traffic");

    private final int type;
    private final String dirName;

    CacheManager(int type, String dirName) {
        this.type = type;
        this.dirName = dirName;
    }

    public int getType() {
        return type;
    }

    public String getDirName() {
        return dirName;
    }
}
