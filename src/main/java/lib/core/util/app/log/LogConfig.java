package lib.core.util.app.log;

/**
 * The app's log level; BaseActivityLikeFragment reads it when a page finishes.
 */
public class LogConfig {
    public static int level;
}
