/*
 * Single-method callback that reports whether an operation succeeded.
 */
package app.callback3;

public interface ResultCallback {
    void onResult(boolean success);
}
