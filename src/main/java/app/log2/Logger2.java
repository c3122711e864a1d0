/*
 * Contract for sinks that accept one line of log text.
 */
package app.log2;

public interface Logger2 {

    void log(String str);

}
