/*
 * Wraps an exception under the fixed message js_call_args_error, keeping it as the cause.
 */
package app.jsservice;

public class BridgeException extends Exception {

    public BridgeException(Exception e) {
        super("js_call_args_error", e);
    }
}
