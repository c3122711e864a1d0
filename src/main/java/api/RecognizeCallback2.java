package api;

/**
 * Outcome of certifying the picture-book reading license.
 */
public interface RecognizeCallback2 {
    void onSuccess();

    void onFailure(boolean isNetError, String message);
}
