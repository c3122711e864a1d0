package callback;

/**
 * Result of a crash-log upload: a result code of UploadLogUtil and a message (the task id on
 * success).
 */
public interface UploadCallback {
    void onResult(int code, String message);
}
