/*
 * Byte destination that can be waited on, written to and closed; writes may throw errno or I/O
 * exceptions.
 */
package io;

import android.system.ErrnoException;

import java.io.IOException;

public interface ByteSink {
    void await() throws InterruptedException;

    void write(byte[] bytes) throws ErrnoException, IOException;

    void close();
}
