/*
 * Formats stack traces into text, either for one frame array or for a throwable and its chain of
 * causes. The throwable form calls the array form once per throwable and concatenates the results,
 * each starting with its own "stackTrace:" header.
 */
package com.ximalaya.ting.android.xmnetmonitor.nqe.util;

/**
 * @ClassName: TraceUtil
 * @Description: Trace工具类
 *
 */
public class TraceUtil {
    public static String getTrace(Throwable t, int maxCount) {
        if (t == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Throwable throwable = t;
        // The loop stops after the sixth throwable: deep is raised after each append and the break
        // fires when it reaches 6, or earlier when a throwable is its own cause.
        int maxDeep = 5;
        int deep = 0;
        do {
            sb.append(getTrace(throwable.getStackTrace(), maxCount));
            if (throwable == throwable.getCause() || ++deep > maxDeep) {
                break;
            }
            throwable = throwable.getCause();
        } while (throwable != null);
        return sb.toString();
    }

    /**
     * At most maxCount frames are printed, null frames are skipped, and a zero or negative
     * maxCount yields only the header.
     */
    public static String getTrace(StackTraceElement[] stacks, int maxCount) {
        if (stacks == null) {
            return "";
        }
        int len = stacks.length;
        StringBuilder sb = new StringBuilder();
        int max = len <= maxCount ? len : maxCount;
        sb.append(" \nstackTrace:\n");
        for (int i = 0; i < max; i++) {
            if (stacks[i] != null) {
                sb.append(stacks[i].toString()).append("\n");
            }
        }
        return sb.toString();
    }
}
