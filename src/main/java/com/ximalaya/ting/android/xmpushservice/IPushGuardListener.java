package com.ximalaya.ting.android.xmpushservice;

/**
 * Told when the push SDK's guard activity was started, so the app can leave it out of its visit
 * counts.
 */
public interface IPushGuardListener {

    void onGuardSuccess();
}
