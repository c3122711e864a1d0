/*
 * Receives a call's outcome: either an error with code, message and details, or a success value.
 */
package bridge.channel;

import androidx.annotation.Nullable;

public interface MethodResult {

    void error(String number, String reason, Object details);

    void success(@Nullable Object result);
}
