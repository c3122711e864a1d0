package com.ximalaya.mediaprocessor;

/**
 * Told when a native media call fails: which component and which step.
 */
public interface ErrorListener {

    void onError(String component, String step);
}
