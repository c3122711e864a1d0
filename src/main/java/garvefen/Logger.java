/*
 * Receives log lines as a tag, a message and extra info.
 */
package garvefen;

public interface Logger {

    public void log(String tag, String message, String info);

}
