/*
 * Renders a bounded stack trace as text under a stackTrace header, one frame per line, for
 * logging. Both methods return an empty string when disabled or given null. They print at most
 * maxStackFrames frames and skip null entries.
 */
package app.player.lag;

public class StackTraceFormatter {
    public static boolean enabled = true;
    public static int maxStackFrames = 10;

    public static String formatException(Exception e) {
        if (!enabled) {
            return "";
        }
        if (e == null) {
            return "";
        }
        Throwable exception = e;
        Throwable lastException = e;
        int depSize = 0;
        // The cause chain is followed at most eleven links deep, so a cyclic chain cannot loop
        // forever; the frames printed belong to the deepest exception reached.
        while (exception != null) {
            depSize = depSize + 1;
            if (depSize > 10) {//超过最大深度就退出
                lastException = exception;
                break;
            }
            lastException = exception;
            exception = exception.getCause();
        }
        //开始做栈回溯
        StackTraceElement[] traceElements = lastException.getStackTrace();
        if (traceElements == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int len = traceElements.length <= maxStackFrames ? traceElements.length : maxStackFrames;

        sb.append(" \nstackTrace:\n");
        for (int i = 0; i < len; i++) {
            StackTraceElement element = traceElements[i];
            if (element == null) continue;
            sb.append(element.toString()).append("\n");
        }
        return sb.toString();
    }


    public static String formatStackTrace(StackTraceElement[] stackTrace) {
        if (!enabled) {
            return "";
        }
        if (stackTrace == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int len = stackTrace.length <= maxStackFrames ? stackTrace.length : maxStackFrames;
        sb.append(" \nstackTrace:\n");
        for (int i = 0; i < len; i++) {
            StackTraceElement element = stackTrace[i];
            if (element == null) continue;
            sb.append(element.toString()).append("\n");
        }
        return sb.toString();
    }
}
