package startup.hook;

import android.app.Instrumentation;
import android.os.SystemClock;

import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat;

import java.lang.reflect.Field;

import app.monitor.MonitorLog;

/**
 * 启动hook，替换 ActivityThread 的 Instrumentation，以记录 Application 创建完成的时间
 */
public class StartUpHook {
    /**
     * Records the start uptime, then reads the current ActivityThread's Instrumentation by
     * reflection and swaps in an InstrumentationProxy around it. It must run before
     * Application.onCreate is called, since the proxy measures only that call.
     */
    public static void install() {
        try {
            AppMethodBeat.startUpTime = SystemClock.uptimeMillis();
            Class atClass = Class.forName("android.app.ActivityThread");
            Field sat = atClass.getDeclaredField("sCurrentActivityThread");
            sat.setAccessible(true);
            Object activityThread = sat.get(atClass);
            Field instrumentationF = atClass.getDeclaredField("mInstrumentation");
            instrumentationF.setAccessible(true);
            Instrumentation dummyInstrumentation = (Instrumentation) instrumentationF
                    .get(activityThread);
            instrumentationF.set(activityThread, new InstrumentationProxy(dummyInstrumentation));
        } catch (Exception e) {
            // On failure the original Instrumentation stays, so no proxy records an end time.
            MonitorLog.e("StartUpHackCallback", "hook system handler err! %s", e.toString());
        }
    }
}
