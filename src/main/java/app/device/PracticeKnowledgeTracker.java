package app.device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.sensor.XuidUtils;

/**
 * Follows what the user is doing: the activity last resumed, and the last gyroscope and light
 * readings of the sensors the report starts.
 */
public class PracticeKnowledgeTracker extends BaseInfoCollector {

    private volatile String currentActivity = "";

    @Override
    public void registerKeys() {
        keys.clear();
        keys.add("cur_activity");
        keys.add("gyroscope");
        keys.add("light");
    }

    @Override
    public void registerProviders(Application app) {
        providers.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                currentActivity = activity.getClass().getName();
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
        providers.put("cur_activity", () -> currentActivity);
        providers.put("gyroscope", () -> GyroscopeMonitor.values[0] + "," + GyroscopeMonitor.values[1] + ","
                + GyroscopeMonitor.values[2]);
        providers.put("light", () -> {
            LightSensorListener listener = XuidUtils.sensorListener;
            return listener == null ? "" : String.valueOf(listener.lux);
        });
    }
}
