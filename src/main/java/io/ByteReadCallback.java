/*
 * Receives read bytes through onData, or a failure through onError.
 */
package io;

public interface ByteReadCallback {
    void onData(byte[] bytes);

    void onError(Exception e);
}
