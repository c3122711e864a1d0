/*
 * Remembers the last shown SuperToast through a WeakReference, together with the class name of the
 * Activity that showed it. A newer toast, or a pause of an Activity of that class, cancels it.
 * Matching is by class name, so two instances of one Activity class count as the same. Of the
 * lifecycle callbacks only onActivityPaused acts, and only once this object is registered with the
 * Application.
 */
package com.ximalaya.ting.android.framework.util.toast;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class SuperToastLifecycleManager implements Application.ActivityLifecycleCallbacks {

    private String mCurrentActivityClassName = "";
    private WeakReference<SuperToast> mSuperToastRef;
    private boolean mHasInitRegister = false;
    private static volatile SuperToastLifecycleManager sManager;


    /**
     * Cancels only when the stored name is non-empty, equals the activity's class name, and the
     * toast has not been collected.
     */
    private void checkCancelLastToast(@Nullable Activity activity) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(mCurrentActivityClassName)) {
            return;
        }
        String name = activity.getClass().getName();
        if (mCurrentActivityClassName.equals(name) == false) {
            return;
        }
        if (mSuperToastRef == null) {
            return;
        }
        SuperToast superToast = mSuperToastRef.get();
        if (superToast == null) {
            return;
        }
        superToast.cancel();
    }


    /**
     * Double-checked locking on a volatile field yields one instance even when called from several
     * threads.
     */
    public static SuperToastLifecycleManager getInstance() {
        if (sManager == null) {
            synchronized (SuperToastLifecycleManager.class) {
                if (sManager == null) {
                    sManager = new SuperToastLifecycleManager();
                }
            }
        }
        return sManager;
    }


    public void registerLifecycle(Activity activity, SuperToast toast) {
        if (activity == null) {
            return;
        }
        // Order matters: the old toast's cancel() calls unRegisterLifecycle, which blanks both
        // fields, and only then are they set for the new toast.
        checkCancelLastToast(activity);
        mCurrentActivityClassName = activity.getClass().getName();
        mSuperToastRef = new WeakReference<>(toast);
    }

    public void unRegisterLifecycle(Activity activity) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(mCurrentActivityClassName)) {
            return;
        }
        String name = activity.getClass().getName();
        if (mCurrentActivityClassName.equals(name) == false) {
            return;
        }
        // The name and the reference are set together in registerLifecycle, so a non-empty name
        // means mSuperToastRef is non-null here.
        mCurrentActivityClassName = "";
        mSuperToastRef.clear();
        mSuperToastRef = null;
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // A toast is not left showing once the Activity class that showed it is paused.
        checkCancelLastToast(activity);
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
}
