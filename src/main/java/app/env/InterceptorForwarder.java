/*
 * Forwards intercept checks to an optional InterceptChecker. With no delegate, every URL is
 * reported as one to intercept.
 */
package app.env;

import garvefen.InterceptChecker;

public final class InterceptorForwarder implements InterceptChecker {

    public InterceptChecker delegate;

    public InterceptorForwarder(InterceptChecker delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean shouldIntercept(String url) {
        if (delegate != null) {
            return delegate.shouldIntercept(url);
        }
        return true;
    }
}
