/*
 * Logging contract with error, debug and info entry points, each keyed by a tag.
 */
package app.logger;

public interface Logger2 {
    void error(String tag,Exception e);

    void debug(String tag,String log);

    void info(String tag,String log);
}
