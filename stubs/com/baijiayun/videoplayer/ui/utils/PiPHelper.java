// Stands in for the playback UI SDK's picture-in-picture helper (its SDK is not served by any
// registry): when the player screen goes to the background, its video view moves into a small
// window over other apps (if the user has allowed such windows), and goes back when the screen
// returns. The player goes on by itself meanwhile.
package com.baijiayun.videoplayer.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baijiayun.videoplayer.IBJYVideoPlayer;

public class PiPHelper {

    private final Activity activity;
    private View floatingView;
    private ViewGroup home;
    private int homeIndex;
    private ViewGroup.LayoutParams homeParams;

    public PiPHelper(Activity activity, IBJYVideoPlayer player) {
        this.activity = activity;
    }

    /** The screen went to the background: floats the video view if windows over other apps are allowed. */
    public void onStop(View view) {
        if (floatingView != null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || !Settings.canDrawOverlays(activity) || !(view.getParent() instanceof ViewGroup)) {
            return;
        }
        home = (ViewGroup) view.getParent();
        homeIndex = home.indexOfChild(view);
        homeParams = view.getLayoutParams();
        home.removeView(view);
        int width = activity.getResources().getDisplayMetrics().widthPixels / 3;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, width * 9 / 16,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        activity.getWindowManager().addView(view, params);
        floatingView = view;
    }

    /** The screen is back: the video view returns to its place. */
    public void onResume() {
        if (floatingView == null) {
            return;
        }
        activity.getWindowManager().removeView(floatingView);
        home.addView(floatingView, homeIndex, homeParams);
        floatingView = null;
    }

    /** The helper asks for no permission, so no activity result is its own. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
        if (floatingView != null) {
            activity.getWindowManager().removeView(floatingView);
            floatingView = null;
        }
    }
}
