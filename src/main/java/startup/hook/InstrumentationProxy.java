/*
 * Wraps the app's Instrumentation so the end of Application.onCreate can be timed. After the
 * wrapped call returns, it records the uptime in AppMethodBeat. It then uses reflection on
 * ActivityThread to put the original Instrumentation back, so the proxy serves only that call.
 */
package startup.hook;

import android.app.Application;
import android.app.Instrumentation;
import android.os.SystemClock;

import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat;

import java.lang.reflect.Field;

public class InstrumentationProxy extends Instrumentation {

    public Instrumentation target;

    public InstrumentationProxy(Instrumentation target) {
        this.target = target;
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        target.callApplicationOnCreate(app);
        AppMethodBeat.applicationCreateEndTime = SystemClock.uptimeMillis();
        try {
            Class atClass = Class.forName("android.app.ActivityThread");
            Field sat = atClass.getDeclaredField("sCurrentActivityThread");
            sat.setAccessible(true);
            Object activityThread = sat.get(atClass);
            Field instrumentationF = atClass.getDeclaredField("mInstrumentation");
            instrumentationF.setAccessible(true);
            // Once the target is restored, later calls go to the original instance directly; a
            // reflection failure is printed and leaves the proxy installed.
            instrumentationF.set(activityThread, target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
