/*
 * Callback contract that reports either a nullable result on success or an integer error code with
 * a message.
 */
package app.callback4;

import androidx.annotation.Nullable;

public interface ResultCallback<T> {
    void onSuccess(@Nullable T t);

    void onError(int code, String msg);
}
