package com.ximalaya.ting.kid.fragmentui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The events BaseActivity hands to the top fragment of its stack (keys, touches, back) and the
 * page life cycle that BaseFragment keeps on top of the Fragment one.
 */
public interface BaseFragmentCallback {
    boolean onBackPressed();

    boolean dispatchKeyEvent(KeyEvent event);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean dispatchTouchEvent(MotionEvent ev);

    boolean onTouchEvent(MotionEvent event);

    void onStartView();

    void onStopView();

    void onResumeView();

    void onPauseView();

    void onFragmentResult(int requestCode, int resultCode, Intent data);
}
