/*
 * Reports the outcome of one screen check: a log text and a time value.
 */
package com.ximalaya.ting.android.pagemonitor;

public interface CheckResult {
    String getLog();
    long getCostTime();
}
