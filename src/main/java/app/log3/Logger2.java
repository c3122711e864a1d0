/*
 * Four-level logging contract; each call takes a tag and message text.
 */
package app.log3;

public interface Logger2 {
    void debug(String tag, String content);
    void info(String tag, String content);
    void warn(String tag, String content);
    void error(String tag, String content);
}
