/*
 * Forwards error messages to an optional ErrorListener and drops them when the delegate is null.
 */
package app.env;

import garvefen.ErrorListener;

public final class ErrorForwarder implements ErrorListener {

    public ErrorListener delegate;

    public ErrorForwarder(ErrorListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onError(String error) {
        if (delegate != null) {
            delegate.onError(error);
        }
    }
}
