package com.ximalaya.ting.android.xmtrace.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The trace ids and sources that the page opened next inherits.
 */
public class UbtSourceInfo {
    public String currTraceId;
    public String prevTraceId;
    public List<UbtSourceModel> ubtSource;

    /**
     * A copy with its own source list; null for null.
     */
    public static UbtSourceInfo copy(UbtSourceInfo from) {
        if (from == null) {
            return null;
        }
        UbtSourceInfo copy = new UbtSourceInfo();
        copy.currTraceId = from.currTraceId;
        copy.prevTraceId = from.prevTraceId;
        copy.ubtSource = from.ubtSource == null ? null : new ArrayList<>(from.ubtSource);
        return copy;
    }
}
