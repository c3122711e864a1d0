package com.dortevio.callback;

/**
 * One name and value of a request's parameters, as SignUtil orders, signs and joins them.
 */
public interface NameValuePair {
    String getName();

    String getValue();
}
