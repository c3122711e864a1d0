package app.upload2;

/**
 * Told how many bytes of a request body have been written so far, out of the total.
 */
public interface PageSession {
    void onProgress(long bytesWritten, long totalLength);
}
