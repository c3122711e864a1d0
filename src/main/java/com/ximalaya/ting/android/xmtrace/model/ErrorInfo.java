package com.ximalaya.ting.android.xmtrace.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Properties of an event whose value could not be read, each with why: 0 no value, 1 not
 * convertible, and the other codes Event gives.
 */
public class ErrorInfo {
    public Map<String, Integer> errors = new LinkedHashMap<>();

    public void putError(String key, int errorCode) {
        errors.put(key, errorCode);
    }
}
