/*
 * Receives activity lifecycle callbacks and keeps a running count of live activities from create
 * and destroy events, while each resume triggers an init call on the OfflineBundleManager
 * singleton. The remaining callbacks do nothing.
 */
package app.env;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.offline3.OfflineBundleManager;

/**
 * Counts activities created and not yet destroyed; every resume asks OfflineBundleManager for a refresh.
 */
public final class ActivityCounter implements Application.ActivityLifecycleCallbacks {

    /**
     * Incremented by each create callback and decremented by each destroy callback, but never left
     * below zero.
     */
    public int aliveCount;

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
        aliveCount--;
        // A destroy with no matching create would take the count from 0 to -1, so it is reset to
        // 0.
        if (aliveCount < 0) {
            aliveCount = 0;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        // This runs on every resume, including a return to an activity that already exists, so
        // init is called many times during one process.
        OfflineBundleManager.SingletonHolder.getInstance().init();
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        aliveCount++;
    }
}
