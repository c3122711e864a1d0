/*
 * Wraps the system Instrumentation to record when Application.onCreate finishes.
 * callApplicationOnCreate delegates to the wrapped instance and stores the uptime in
 * AppMethodBeat.applicationCreateEndTime. It then writes the wrapped instance back into the
 * current ActivityThread through reflection, so later callbacks bypass this wrapper. Reflection
 * failures are printed and ignored.
 */
package com.ximalaya.ting.android.xmuimonitorbase.hacker;

import android.app.Application;
import android.app.Instrumentation;
import android.os.SystemClock;

import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat;

import java.lang.reflect.Field;

public class InstrumentationHack extends Instrumentation {
    public Instrumentation mInstrumentation;
    public InstrumentationHack(Instrumentation instrumentation) {
        mInstrumentation = instrumentation;
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        mInstrumentation.callApplicationOnCreate(app);
        // uptimeMillis does not count deep sleep, so this time is comparable with other uptime
        // stamps.
        AppMethodBeat.applicationCreateEndTime = SystemClock.uptimeMillis();
        try {
            final Class<?> activityThread = Class.forName("android.app.ActivityThread");
            final Field currentActivityThread = activityThread.getDeclaredField("sCurrentActivityThread");
            currentActivityThread.setAccessible(true);
            // sCurrentActivityThread is static, so the argument passed to get is ignored.
            final Object activityThreadObject = currentActivityThread.get(activityThread);
            final Field mInstrumentationField = activityThread.getDeclaredField("mInstrumentation");
            mInstrumentationField.setAccessible(true);
            mInstrumentationField.set(activityThreadObject, mInstrumentation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
