/*
 * Holds one static, mutable string, empty at start, shared across the whole process.
 */
package app.settings;

public class AppSettings {
    public static String value = "";
}
