/*
 * Joins any arguments into one DEBUG line for the shared static sink, which callers may replace.
 */
package app.log;

public class DebugLogger {

	public static LogSink sink = LogSink.newBuilder().build();

	/** 以空格拼接参数并输出 DEBUG 日志 */
	public static void log(Object... format) {
		final StringBuilder sb = new StringBuilder();
		for (Object o : format) {
			// Every argument, the last included, is followed by a space; a null argument prints as
			// "null".
			sb.append(o).append(" ");
		}
		sink.log("DEBUG", "FmxosPlatformTAG", sb.toString());
	}
}
