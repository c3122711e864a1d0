package com.ximalaya.ting.android.framework.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the app's live activities, newest last, and counts started ones to tell foreground from
 * background.
 */
public class XmActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    public final LinkedList<Activity> mActivityList = new LinkedList<>();
    private final CopyOnWriteArrayList<IOnAppStatusChangedListener> mStatusListeners =
            new CopyOnWriteArrayList<>();
    private int mStartedCount = 0;

    public Activity getTopActivity() {
        synchronized (mActivityList) {
            return mActivityList.isEmpty() ? null : mActivityList.getLast();
        }
    }

    public boolean isAppForeground() {
        return mStartedCount > 0;
    }

    public void addOnAppStatusChangedListener(IOnAppStatusChangedListener listener) {
        mStatusListeners.addIfAbsent(listener);
    }

    public void removeOnAppStatusChangedListener(IOnAppStatusChangedListener listener) {
        mStatusListeners.remove(listener);
    }

    private void moveToTop(Activity activity) {
        synchronized (mActivityList) {
            mActivityList.remove(activity);
            mActivityList.addLast(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        moveToTop(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStartedCount++ == 0) {
            for (IOnAppStatusChangedListener listener : mStatusListeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        moveToTop(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStartedCount > 0 && --mStartedCount == 0) {
            for (IOnAppStatusChangedListener listener : mStatusListeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (mActivityList) {
            mActivityList.remove(activity);
        }
    }
}
