package com.ximalaya.audalgs.hisound;

/**
 * Where the native pipeline reads its media from.
 */
public interface DataSource {

    int read(byte[] buffer) throws Exception;

    /**
     * whence 0 seeks from the start, 1 from the current position; returns the new position.
     */
    long seek(int whence, long offset) throws Exception;

    boolean isSized();

    long size() throws Exception;

    boolean isSeekable();
}
