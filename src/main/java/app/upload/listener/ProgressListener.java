/*
 * Receives progress for a key as an amount done out of a total.
 */
package app.upload.listener;

public interface ProgressListener {
    void onProgress(String key, long done, long total);
}
