/*
 * Receives log messages at info, warn or error, each with a level, timestamp, text and tag.
 */
package app.listeners;

public interface LogCallback
{
    public void onInfo(int level, long time, String msg, String tag);
    public void onWarn(int level, long time, String msg, String tag);
    public void onError(int level, long time, String msg, String tag);
}
