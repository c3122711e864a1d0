/*
 * Common contract for the log back ends: append a message, return an output file, clear.
 */
package app.logger2;

import java.io.File;
import java.io.FileNotFoundException;

public interface LogWriter {
    boolean write(String msg) throws Throwable;

    File getFile() throws FileNotFoundException;

    boolean clear();
}
