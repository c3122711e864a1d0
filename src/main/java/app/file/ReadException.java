/*
 * Checked exception carrying a message; FileEntryReader.readBuffers catches it and turns it into a
 * null result.
 */
package app.file;

public class ReadException extends Exception {

    private static final long serialVersionUID = 1L;

    public ReadException(String s) {
        super(s);
    }
}
