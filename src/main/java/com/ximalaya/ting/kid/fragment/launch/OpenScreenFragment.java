/*
 * Shows one open-screen plan read from the arguments under "arg.plan". A full-screen SplashView
 * loads the plan's image, may show an action line, and counts down before closing. onViewCreated
 * hides the activity's floating bar when the activity supports one. It then gives one
 * OpenScreenStrategy to the view as both watcher and show strategy, and starts it. Skip, time-out
 * and action tap each end in finishSplash. finishSplash closes the fragment and, inside
 * MainActivity, clears openScreenShowing and queues PostSplashTask. onResume and onStop restart
 * and pause the countdown.
 */
package com.ximalaya.ting.kid.fragment.launch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.common.FloatingBarController;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.fragment.firework.StartUpPopupExecutor;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.openscreen.Action;
import com.ximalaya.ting.kid.openscreen.Plan;
import com.ximalaya.ting.kid.service.SchemeAction;
import com.ximalaya.ting.kid.widget.SplashView;

import core.kid.base.analytics.tracker.EventTracker;
import core.kid.base.ui.PostSplashTask;
import core.kid.base.ui.span.IconSpan;
import app.preload2.ImageLoader2;

public class OpenScreenFragment extends UpstairsFragment {
    public SplashView splashView;
    public Plan plan;

    /**
     * Removing before posting keeps at most one copy of countdownTask queued, however often
     * onResume runs; delay 0 restarts it at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (splashView != null) {
            splashView.removeCallbacks(splashView.countdownTask);
            splashView.postDelayed(splashView.countdownTask, 0L);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the queued countdownTask while the fragment is stopped; onResume posts it again.
        if (splashView != null) {
            splashView.removeCallbacks(splashView.countdownTask);
        }
    }

    @Override
    public boolean isAnimationEnabled() {
        return false;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public boolean isNavigationEnabled() {
        return false;
    }

    @Override
    public boolean isDarkStatusBar() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public int getContentLayoutRes() {
        return 2131558940;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true so the back press counts as handled here, after handleBack has run.
        mBaseActivity.handleBack();
        return true;
    }

    /**
     * Only jumpToAction true with a SchemeAction opens MainActivity with the scheme as data.
     * CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instead of stacking a new one.
     * Other action types fall through to a plain close.
     */
    public void finishSplash(boolean jumpToAction) {
        if (jumpToAction && plan.getAction() instanceof SchemeAction) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(((SchemeAction) plan.getAction()).getScheme()));
            intent.setClass(mBaseActivity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

            // Set only on the action path; skip and time-out leave it unchanged.
            StartUpPopupExecutor.launchedByOpenScreen = true;
        }
        // Read into a local before finish, so the steps below use the activity the
        // fragment was attached to.
        BaseActivity baseActivity = this.mBaseActivity;
        finish();
        // Runs only when the host is MainActivity: openScreenShowing is cleared first,
        // PostSplashTask is queued for 1000 ms on the main looper, and onOpenScreenDismissed runs
        // at once, ahead of that task.
        if (baseActivity instanceof MainActivity) {
            MainActivity mainActivity = ((MainActivity) baseActivity);
            mainActivity.openScreenShowing = false;
            new Handler(Looper.getMainLooper()).postDelayed(new PostSplashTask(mainActivity), 1000L);
            mainActivity.onOpenScreenDismissed();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Needs an arguments bundle holding a Plan under "arg.plan": a missing bundle throws here,
        // and a missing plan throws at plan.getShowTimeValid() below.
        Plan plan = (Plan) getArguments().getSerializable("arg.plan");
        this.plan = plan;

        if (mBaseActivity instanceof FloatingBarController) {
            ((FloatingBarController) mBaseActivity).setFloatingBarVisibility(View.GONE);
        }

        splashView = (SplashView) findView(R.id.splash_view);
        OpenScreenStrategy strategy = new OpenScreenStrategy();
        // The same object handles callbacks and drawing, so both work from this fragment's plan.
        splashView.watcher = strategy;
        splashView.showStrategy = strategy;
        // Adds 1000 to the plan's show time; e.g. a show time of 3000 gives a duration of 4000.
        splashView.duration = plan.getShowTimeValid() + 1000;
        splashView.start();

        EventTracker.TrackEvent event = new EventTracker.TrackEvent();
        event.setPageEvent(42481, "OpenScreen");
        event.put("currPage", "OpenScreen");
        event.send();
    }

    public class OpenScreenStrategy extends OpenScreenWatcher implements SplashView.ISplashShowStrategy {

        @Override
        public void show(ImageView imageView, TextView jumpView, TextView actionView) {

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Without an activity the image load is skipped, but the action line below is still
            // set up.
            if (mBaseActivity != null) {
                ImageLoader2.load(ImageLoader2.INSTANCE, imageView, plan.getResource().getUrl(), null, null, null, null, null, false, null, null, null, null, Bitmap.Config.RGB_565, null, null, null, null, null, null, 520188);
            }
            Action action = plan.getAction();

            // For other action types actionView is left as the layout set it.
            if (action instanceof SchemeAction) {
                SchemeAction schemeAction = (SchemeAction) action;

                // A null or empty description hides the line but keeps its space. A description
                // "Go" becomes "Go  [" (length 5), and the icon span covers index 4 to 5.
                if (TextUtils.isEmpty(schemeAction.getActionDesc())) {
                    actionView.setVisibility(View.INVISIBLE);
                } else {
                    actionView.setVisibility(View.VISIBLE);
                    String baseString = schemeAction.getActionDesc() + "  [";
                    SpannableString spannable = new SpannableString(baseString);
                    // The trailing "[" is replaced by the action icon
                    spannable.setSpan(new IconSpan(actionView.getContext(), 2131232974), baseString.length() - 1, baseString.length(), 1);
                    actionView.setText(spannable);
                }
            }
        }

    }

    /**
     * Maps SplashView callbacks to tracking and finishSplash. Skip and action tap each send a
     * click event before closing, time-out closes with no event, and only the action tap passes
     * true. onPicClick returns false and does nothing else.
     */
    public abstract class OpenScreenWatcher implements SplashView.SplashWatcher {

        public OpenScreenWatcher() {
        }

        @Override
        public void onJumpClick() {
            EventTracker.TrackEvent trackEvent = new EventTracker.TrackEvent();
            trackEvent.setClickEvent(42490, null, null);
            trackEvent.put("currPage", "OpenScreen");
            trackEvent.send();

            finishSplash(false);

        }

        @Override
        public void onTimeOut() {
            finishSplash(false);
        }

        @Override
        public boolean onPicClick() {
            return false;
        }

        @Override
        public void onActionClick() {
            EventTracker.TrackEvent trackEvent = new EventTracker.TrackEvent();
            trackEvent.setClickEvent(42489, null, null);
            trackEvent.put("currPage", "OpenScreen");
            trackEvent.send();

            finishSplash(true);
        }
    }
}
