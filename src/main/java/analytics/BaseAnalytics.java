package analytics;

/**
 * Base of the app's upgrade service: remembers whether the installed version is the latest one
 * that the last version check reported.
 */
public abstract class BaseAnalytics {

    public volatile boolean latestVersion;

    public void setLatestVersion(boolean latestVersion) {
        this.latestVersion = latestVersion;
    }

    public boolean isLatestVersion() {
        return latestVersion;
    }
}
