package app.env;

import app.api.UrlInterceptor;

/**
 * With no delegate, every URL is intercepted.
 */
public final class InterceptorForwarder implements UrlInterceptor {

    public UrlInterceptor delegate;

    public InterceptorForwarder(UrlInterceptor delegate) {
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
