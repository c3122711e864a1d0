package error;

/**
 * Data that could not be decoded: bad Base64, bad JSON or an unexpected value in it.
 */
public class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }
}
