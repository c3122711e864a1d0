package app.errors;

/**
 * The server answered 503; retryAfter is its Retry-After header (null when absent).
 */
public class ServiceUnavailableException extends Exception {

    public final String retryAfter;

    public ServiceUnavailableException(String message, String retryAfter) {
        super(message);
        this.retryAfter = retryAfter;
    }
}
