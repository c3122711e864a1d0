/*
 * Follows activity lifecycle callbacks to keep an ordered stack of live activities and a count of
 * started ones. From that count it decides when the app moves to the foreground or background. The
 * stack's last element is the most recently created or resumed activity, which getTopActivity
 * returns; when nothing usable is tracked it falls back to the system's activity records read by
 * reflection. Foreground is reported on the first resume after being in the background, and
 * background when a stop that isn't a configuration change brings the started count to zero. Both
 * go to registered listeners with that activity's intent.
 */
package app.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Ordered oldest to newest; trackActivity keeps each activity once and moves it to the end
     * when it becomes current.
     */
    public final LinkedList<Activity> activityStack = new LinkedList();
    public final List<AppStateListener> listeners = new CopyOnWriteArrayList();
    public int startedCount = 0;
    /**
     * Goes negative while an activity is recreated for a configuration change, so the matching
     * restart cancels it instead of raising startedCount.
     */
    public int configChangeCount = 0;
    /**
     * Starts true so the first resumed activity triggers a foreground dispatch.
     */
    public boolean inBackground = true;

    public ActivityTracker() {
    }

    public Activity getTopActivity() {
        if (!this.activityStack.isEmpty()) {
            // Scans from newest to oldest, skipping entries that are finishing or already
            // destroyed.
            for (int i = this.activityStack.size() - 1; i >= 0; --i) {
                Activity activity = this.activityStack.get(i);
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    return activity;
                }
            }
        }

        Activity topActivityByReflect = this.findActivityByReflection();
        if (topActivityByReflect != null) {
            // Adds the reflected activity to the stack so later calls can find it without
            // reflection.
            this.trackActivity(topActivityByReflect);
        }

        return topActivityByReflect;
    }

    // Looks up the first activity record that is not paused in ActivityThread's activity list
    public final Activity findActivityByReflection() {
        try {
            @SuppressLint("PrivateApi") Class<?> clazz = Class.forName("android.app.ActivityThread");
            Object activity = clazz.getMethod("currentActivityThread").invoke(null);
            Field activitiesFile = clazz.getDeclaredField("mActivities");
            activitiesFile.setAccessible(true);
            @SuppressWarnings("unchecked") Map activities = (Map) activitiesFile.get(activity);
            if (activities == null) {
                return null;
            }
            for (Object item : activities.values()) {
                Class<?> itemClazz = item.getClass();
                @SuppressLint("SoonBlockedPrivateApi") Field pauseField = itemClazz.getDeclaredField("paused");
                pauseField.setAccessible(true);
                if (!pauseField.getBoolean(item)) {
                    Field activityField = itemClazz.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(item);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public final void dispatchAppState(boolean isForeground, Intent lastIntent) {
        if (!this.listeners.isEmpty()) {
            for (AppStateListener listener : this.listeners) {
                if (listener == null) {
                    return;
                }

                if (isForeground) {
                    listener.onForeground(lastIntent);
                } else {
                    listener.onBackground(lastIntent);
                }
            }

        }
    }

    public final void trackActivity(Activity activity) {
        // A tracked activity is moved only when it isn't already last; an untracked one is
        // appended.
        if (this.activityStack.contains(activity)) {
            Object lastItem = this.activityStack.getLast();
            if (!lastItem.equals(activity)) {
                this.activityStack.remove(activity);
                this.activityStack.addLast(activity);
            }
        } else {
            this.activityStack.addLast(activity);
        }
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.trackActivity(activity);
    }

    public void onActivityStarted(Activity activity) {
        // While in the background, starts don't reorder the stack; the resume that follows tracks
        // the activity anyway.
        if (!this.inBackground) {
            this.trackActivity(activity);
        }

        // Example: rotating stops the activity with configChangeCount going to -1 and startedCount
        // unchanged; the recreated instance's start brings configChangeCount back to 0, so no
        // background is reported.
        if (this.configChangeCount < 0) {
            this.configChangeCount++;
        } else {
            this.startedCount++;
        }

    }

    public void onActivityResumed(Activity activity) {
        this.trackActivity(activity);
        if (this.inBackground) {
            this.inBackground = false;
            this.dispatchAppState(true, activity.getIntent());
        }

    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
        if (activity.isChangingConfigurations()) {
            --this.configChangeCount;
        } else {
            // Only activities on the stack lower the count, so stopping an untracked activity
            // leaves it untouched.
            if (this.activityStack.contains(activity)) {
                --this.startedCount;
            }

            // Example: starting A and B gives 2, stopping A gives 1, and stopping B gives 0, which
            // reports background with B's intent. This runs on every such stop, not just the
            // first.
            if (this.startedCount <= 0) {
                this.inBackground = true;
                this.dispatchAppState(false, activity.getIntent());
            }
        }

    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
        // Entries leave the stack on destruction, not on stop, so stopped activities stay listed.
        this.activityStack.remove(activity);
    }

    public void addAppStateListener(AppStateListener listener) {
        this.listeners.add(listener);
    }
}
