/*
 * Receives an operation's outcome: a value on success, or a code and message on error.
 */
package api.callback;

public interface Callback2<T> {
    void onSuccess(T t);

    void onError(int code, String message);
}
