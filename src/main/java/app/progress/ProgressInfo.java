package app.progress;

import android.os.SystemClock;

/**
 * Progress of one upload: bytes written so far against the total (-1 when unknown). update
 * reports to the callback at most every 300 ms, and always once the last byte is written.
 */
public class ProgressInfo {

    private static final long REFRESH_MS = 300;

    public long totalSize = -1;
    public long currentSize;
    public float fraction;
    private long lastRefreshTime;

    public interface ProgressCallback {
        void onProgress(ProgressInfo progressInfo);
    }

    public static ProgressInfo update(ProgressInfo progress, long writeSize, ProgressCallback callback) {
        progress.currentSize += writeSize;
        if (progress.totalSize > 0) {
            progress.fraction = progress.currentSize * 1.0f / progress.totalSize;
        }
        long now = SystemClock.elapsedRealtime();
        boolean done = progress.totalSize > 0 && progress.currentSize >= progress.totalSize;
        if (now - progress.lastRefreshTime >= REFRESH_MS || done) {
            progress.lastRefreshTime = now;
            if (callback != null) {
                callback.onProgress(progress);
            }
        }
        return progress;
    }
}
