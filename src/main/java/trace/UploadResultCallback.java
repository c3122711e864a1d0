package trace;

/**
 * Outcome of one UploadTask; an error carries a message.
 */
public interface UploadResultCallback {
    void onError(String msg);

    void onSuccess();
}
