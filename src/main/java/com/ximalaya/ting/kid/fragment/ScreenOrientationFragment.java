/*
 * Base fragment that, each time it resumes as the activity's top fragment, schedules a one-second
 * delayed check and rotates the activity to landscape for IScreenLandscape subclasses or to
 * portrait for all others when the current orientation differs. Both onResume and onResumeView
 * call scheduleRotate, while every pause, stop, destroy and detach hook calls cancelRotation
 * before delegating to super. The rotationScheduled flag is shared by these paths: it stops a
 * second post while one is pending and lets the delayed runnable ignore itself if it fires after
 * being cancelled. Lifecycle hooks are also logged when the test switch is on.
 */
package com.ximalaya.ting.kid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.bugly.crashreport.BuglyLog;
import com.ximalaya.ting.kid.AppBaseFragment;
import app.util.AppLogger;
import com.ximalaya.ting.kid.system.test.TestSwitch;
import com.ximalaya.ting.kid.util.OrientationUtils;

/**
 * Responsible for rotating screen orientation if needed.
 */

public abstract class ScreenOrientationFragment extends AppBaseFragment {

    /**
     * Read once in the constructor, so changing the test switch later does not affect logging for
     * an existing fragment.
     */
    private boolean logEnabled;
    /**
     * Stored once so that postToUiHandler and removeUiCallback receive the same Runnable instance;
     * writing a fresh method reference at each call site would not guarantee a match with the
     * posted one.
     */
    private Runnable rotateRunnable;
    /**
     * True from the moment a rotation is posted until it runs or is cancelled, which keeps
     * onResume and onResumeView from posting it twice.
     */
    private boolean rotationScheduled;

    public ScreenOrientationFragment() {

        logEnabled = TestSwitch.getInstance().isEnabled();
        rotationScheduled = false;
        rotateRunnable = this::rotateIfNeeded;
    }

    protected void logLifecycle(String method) {
        if (logEnabled) {
            BuglyLog.d(logTag, method);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logLifecycle("onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        logLifecycle("onResume");
        super.onResume();
        scheduleRotate();
    }

    @Override
    public void onResumeView() {
        logLifecycle("onResumeView");
        super.onResumeView();
        scheduleRotate();
    }

    private void scheduleRotate() {
        // Posts only when the fragment is on top, not destroyed, its orientation differs from the
        // screen's, and nothing is already pending.
        if (isRotationCandidate() && !rotationScheduled) {
            rotationScheduled = true;
            postToUiHandler(rotateRunnable, 1000);
            AppLogger.info(logTag,
                    "Fragment is in a wrong screen orientation, schedule to rotate after 1000ms if needed.");
        }
    }

    private void rotateIfNeeded() {
        // cancelRotation clears this flag, so a runnable that still runs after being removed ends
        // here as a no-op.
        if (!rotationScheduled) {
            AppLogger.info(logTag, "Skipped due to the actually but not removed message.");
            return;
        }
        rotationScheduled = false;
        // Conditions are checked again because the top fragment or the orientation may have
        // changed during the one-second delay.
        if (isRotationCandidate()) {
            if (this instanceof IScreenLandscape && OrientationUtils.isPortrait(mBaseActivity)) {
                OrientationUtils.setLandscape(mBaseActivity);
                AppLogger.info(logTag, "Land Fragment has been rotated");
            } else if (!(this instanceof IScreenLandscape) && OrientationUtils.isLandscape(mBaseActivity)) {
                OrientationUtils.setPortrait(mBaseActivity);
                AppLogger.info(logTag, "Port Fragment has been rotated");
            } else {
                AppLogger.info(logTag, "Skipping to rotate Fragment");
            }
        }
    }

    private boolean isRotationCandidate() {
        return !isDestroyed()
                && mBaseActivity.getTopFragment() == this // front
                && !isOrientationMismatch();
    }

    /**
     * Returns true when the fragment's orientation already agrees with the screen (an
     * IScreenLandscape fragment in landscape, or any other fragment in portrait), which is why
     * isRotationCandidate negates it.
     */
    private boolean isOrientationMismatch() {
        return isLandscapeOnPortraitScreen() || isPortraitOnLandscapeScreen();
    }

    private boolean isLandscapeOnPortraitScreen() {
        return this instanceof IScreenLandscape && OrientationUtils.isLandscape(mBaseActivity);
    }

    private boolean isPortraitOnLandscapeScreen() {
        return !(this instanceof IScreenLandscape) && OrientationUtils.isPortrait(mBaseActivity);
    }

    @Override
    public void onPauseView() {
        logLifecycle("onPauseView");
        cancelRotation();
        super.onPauseView();
    }

    @Override
    public void onStopView() {
        cancelRotation();
        super.onStopView();
    }

    @Override
    public void onPause() {
        logLifecycle("onPause");
        cancelRotation();
        super.onPause();
    }

    @Override
    public void onStop() {
        logLifecycle("onStop");
        cancelRotation();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        logLifecycle("onDestroyView");
        cancelRotation();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        logLifecycle("onDestroy");
        cancelRotation();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        cancelRotation();
        super.onDetach();
    }

    /**
     * Acts only while a rotation is pending, so when several hooks call it in turn, for example
     * onPause and then onStop, the callback is removed at most once.
     */
    private void cancelRotation() {
        if (rotationScheduled) {
            rotationScheduled = false;
            removeUiCallback(rotateRunnable);
            AppLogger.info(logTag, "rotate runnable had been removed");
        }
    }
}
