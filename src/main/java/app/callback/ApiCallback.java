package app.callback;

import app.progress.ProgressInfo;

/**
 * Callback of a request whose body is uploaded, with T the type of its result; told how far the
 * upload has come.
 */
public interface ApiCallback<T> {
    void uploadProgress(ProgressInfo progress);
}
