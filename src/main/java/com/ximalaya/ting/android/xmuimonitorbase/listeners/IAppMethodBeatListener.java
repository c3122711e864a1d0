/*
 * Callbacks for an activity's creation and for its gaining focus, each identified by the
 * activity's name.
 */
package com.ximalaya.ting.android.xmuimonitorbase.listeners;

/**
 * Package:com.ximalaya.ting.android.xmuimonitorbase.listeners
 */

public interface IAppMethodBeatListener {
    void onActivityOnCreate(String activityName);

    void onActivityFocused(String activityName);
}
