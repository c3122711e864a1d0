package app.errors;

/**
 * The server answered 304: the cached copy is still current.
 */
public class NotModifiedException extends Exception {

    public NotModifiedException(String message) {
        super(message);
    }
}
