package trace;

/**
 * Final upload outcome given to TraceUploader.upload callers, after the zip has been deleted.
 */
public interface UploadCallback {
    void onSuccess();

    void onError(String error);
}
