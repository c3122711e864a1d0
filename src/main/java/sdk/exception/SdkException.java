package sdk.exception;

/**
 * A failure inside the device-identity SDK, with a message saying which step failed.
 */
public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }
}
