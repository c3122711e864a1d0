/*
 * Declares two queries: whether tracing is enabled and which trace id to use.
 */
package com.ximalaya.ting.android.xmtrace.ubt;

public interface PageTraceProvider {
    boolean isTraceEnabled();

    String getTraceId();
}
