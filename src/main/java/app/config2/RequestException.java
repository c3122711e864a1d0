/*
 * Subtype of ApiException2 that passes its code and message straight through.
 */
package app.config2;

public class RequestException extends ApiException2 {
    public RequestException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
