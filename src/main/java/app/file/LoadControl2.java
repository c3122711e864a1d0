package app.file;

/**
 * The channel written into an APK's signing block.
 */
public final class LoadControl2 {

    private final String key;

    public LoadControl2(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
