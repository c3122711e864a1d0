package com.ximalaya.ting.android.xmabtest.interfaces;

/**
 * A key-value store the A/B test data is kept in.
 */
public interface ISpUtils {

    boolean contains(String key);

    String getString(String key, String defaultValue);

    void remove(String key);

    void putString(String key, String value);

    void clear();
}
