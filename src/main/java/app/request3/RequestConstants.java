/*
 * Holds two static strings, which stay null until other code assigns them.
 */
package app.request3;

public class RequestConstants {
    public static String keyFirst;
    public static String keySecond;
}
