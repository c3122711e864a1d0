/*
 * Turns off ExoPlayer's assertion and trace flags in ExoPlayerLibraryInfo through reflection, at
 * most once per process. The fixed flag is set before the attempt, so a failure is logged and
 * never retried.
 */
package app.player.lag;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;

import java.lang.reflect.Field;

import app.util5.Logger2;

public class ExoCrashUtil {

    /**
     * 通过反射关闭 ExoPlayerLibraryInfo 的 ASSERTIONS_ENABLED 和 TRACE_ENABLED，只执行一次
     */
    public static void fixExoPlayLibInfoField() {
        if (fixed) {
            return;
        }
        fixed = true;
        Logger2.log(TAG, "ExoCrashUtil: fixExoPlayLibInfoField: fixExoPlayLibInfoField");

        Field field;
        try {
            field = ExoPlayerLibraryInfo.class.getDeclaredField("ASSERTIONS_ENABLED");
            field.setAccessible(true);
            // For a static field the object argument is ignored. If the first field throws, the
            // second is not attempted.
            field.setBoolean(Boolean.TRUE, false);
            Logger2.log(TAG, "ExoCrashUtil: fixExoPlayLibInfoField: fix success 1 true");
            field = ExoPlayerLibraryInfo.class.getDeclaredField("TRACE_ENABLED");
            field.setAccessible(true);
            field.setBoolean(Boolean.TRUE, false);
            Logger2.log(TAG, "ExoCrashUtil: fixExoPlayLibInfoField: fix success 2 true");
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.logException(e);
            Logger2.log(TAG, "ExoCrashUtil: fixExoPlayLibInfoField: fix but throw exception");
        }
    }

    public static boolean fixed;
    private static final String TAG = "jdoe_test";

}
