package com.ximalaya.ting.android.xmabtest.interfaces;

/**
 * Receives the id of each A/B test item that a read hits.
 */
public interface ILogHelper {
    void log(String abtestId);
}
