/*
 * A callback that receives a PushErrorCode together with its message text.
 */
package push;

public interface PushErrorListener {
    void handleError(PushErrorCode errorCode, String errorMsg);
}
