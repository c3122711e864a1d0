/*
 * Common envelope of ret, msg and data for parsed API responses, with helpers that convert lists
 * of Convertible items.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWrapper<T> {

    /**
     * Stays -999 when the JSON has no ret key; ApiCallback treats a ret of 50 as not logged in.
     */
    public int ret = -999;
    public String msg;
    public T data;

    public static <R> List<R> bulkConvert(List<? extends Convertible<R>> source) {
        return bulkConvert(source, false);
    }

    /**
     * A null source gives null. In safe mode, items that throw are dropped; otherwise the first
     * failure propagates and no list is returned.
     */
    public static <R> List<R> bulkConvert(List<? extends Convertible<R>> source, boolean safe) {
        if (source == null) {
            return null;
        }
        List<R> result = new ArrayList<>();
        for (Convertible<R> s : source) {
            if (safe) {
                try {
                    result.add(s.convert());
                } catch (Throwable ignored) {
                    // items that fail to convert are skipped
                }
            } else {
                result.add(s.convert());
            }
        }
        return result;
    }
}
