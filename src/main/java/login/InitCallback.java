/*
 * Reports that an initialization succeeded, or failed with a code and message.
 */
package login;

public interface InitCallback {
    void onInitSuccess();

    void onInitError(int code, String msg);
}
