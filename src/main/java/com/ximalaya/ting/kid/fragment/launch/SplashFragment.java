/*
 * Shows a fixed local image in a full-screen SplashView with the action line hidden, and closes on
 * skip or time-out. onViewCreated passes one SplashStrategy to the view as both watcher and show
 * strategy, starts the view, and writes "1.0.0" under "KEY_WATCH_GUIDE" via ConfigService. Both
 * exits call finish() and then broadcast "action.splash_dismiss" from the activity. onResume and
 * onStop restart and pause the view's countdown runnable.
 */
package com.ximalaya.ting.kid.fragment.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.Broadcasts;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.service.ConfigService;
import com.ximalaya.ting.kid.widget.SplashView;

import java.util.Objects;

public class SplashFragment extends UpstairsFragment {

    public SplashView splashView;
    /**
     * Same resource value as the only entry in GuideFragment's guideImageIds.
     */
    public int splashImageId = 2131233560;

    @Override
    public boolean isAnimationEnabled() {
        return false;
    }

    public boolean isNavigationEnabled() {
        return false;
    }

    @Override
    public boolean isDarkStatusBar() {
        return false;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public int getContentLayoutRes() {
        return 2131558940;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Remove, then post, so a repeated onResume never queues the runnable twice; onStop
        // removes it again.
        if (splashView != null) {
            splashView.removeCallbacks(splashView.countdownRunnable);
            splashView.postDelayed(splashView.countdownRunnable, 0L);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (splashView != null) {
            splashView.removeCallbacks(splashView.countdownRunnable);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        splashView = (SplashView) findView(R.id.splash_view);
        SplashStrategy strategy = new SplashStrategy();
        splashView.watcher = strategy;
        splashView.showStrategy = strategy;
        // Fixed 3 s display time, not taken from any configuration.
        splashView.countdownTime = 3;
        splashView.start();

        ConfigService.getInstance().editor.putString("KEY_WATCH_GUIDE", "1.0.0").commit();
    }

    public class SplashStrategy extends SplashFragmentWatcher implements SplashView.ISplashShowStrategy {

        @Override
        public void show(ImageView imageView, TextView jumpView, TextView actionView) {
            // Without an activity no image is set, but the action view is still hidden.
            if (mBaseActivity != null) {
                imageView.setImageResource(splashImageId);
            }
            actionView.setVisibility(View.INVISIBLE);
        }
    }

    public abstract class SplashFragmentWatcher implements SplashView.SplashWatcher {
        @Override
        public void onJumpClick() {
            // The broadcast below is sent from mBaseActivity read after finish(), so it needs that
            // field still set at this point.
            finish();

            Activity activity = mBaseActivity;
            Objects.requireNonNull(Broadcasts.Companion);
            activity.sendBroadcast(new Intent("action.splash_dismiss"));
        }

        @Override
        public void onTimeOut() {
            finish();

            Activity activity = mBaseActivity;
            Objects.requireNonNull(Broadcasts.Companion);
            activity.sendBroadcast(new Intent("action.splash_dismiss"));
        }

        @Override
        public boolean onPicClick() {
            return false;
        }

        /**
         * Does nothing; show() hides the action line.
         */
        @Override
        public void onActionClick() {

        }
    }
}
