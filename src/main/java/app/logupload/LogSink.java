/*
 * Empty class with no members; XlogRuntime.getLogSink declares it as its return type.
 */
package app.logupload;

public class LogSink {
}
