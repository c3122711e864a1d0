package core.base.main.app.data.remote.error;

/**
 * A load that failed for want of a network connection.
 */
public class NetworkException extends Exception {
}
