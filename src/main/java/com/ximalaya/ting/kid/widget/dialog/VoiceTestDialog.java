/*
 * Shows a voice evaluation's progress as a ring in a dialog that cannot be cancelled, then either
 * hands off to a result or shows an error with retry and upload actions. showLoading posts a task
 * that eases the ring toward 75 and schedules a 60-second timeout. finishLoading and showError
 * both remove these tasks and cancel any running animation. The int state set by those three
 * methods decides what the action button does, and every outcome leaves through VoiceTestListener.
 * View fields stay null until onViewCreated runs initViews, so showLoading, finishLoading and
 * showError need the view to exist first.
 */
package com.ximalaya.ting.kid.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;
import com.ximalaya.ting.kid.widget.CirclePercentView;

import app.util4.LogUtil;

public class VoiceTestDialog extends BaseDialogFragment {

    public static final String TAG = "VoiceTestDialog";

    // 0: loading, 1: finished, 2: error
    public int state;
    /**
     * Hidden while loading; in finished or error state a click either closes the test or uploads,
     * depending on state.
     */
    public View actionButton;
    public ViewGroup loadingLayout;
    public ViewGroup errorLayout;
    /**
     * Replaced on every animateProgress call, so it holds only the latest animation; showError and
     * finishLoading cancel that one.
     */
    public ObjectAnimator progressAnimator;
    public CirclePercentView progressView;
    public VoiceTestListener listener;

    /**
     * Set to true by onPause; within this class only setPaused can set it back to false.
     */
    public boolean paused;
    /**
     * Read only in initViews, so it changes the retry text only if it is set before the view is
     * created.
     */
    public String hintText;

    private void onRetestClicked(View view) {
        if (null != listener) {
            listener.retest();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    /**
     * Both tasks go through progressView's message queue, which is why every cancel path calls
     * removeCallbacks on that same view.
     */
    public Runnable nearlyDoneTask = this::animateNearlyDone;
    public Runnable timeoutTask = this::handleTimeOut;

    /**
     * Runs 60 s after showLoading unless finishLoading, showError or onDestroyView removed it
     * first; it leaves state unchanged and only notifies the listener.
     */
    private void handleTimeOut() {
        LogUtil.INSTANCE.logDebug(TAG, "评测时间超时");
        if (null != listener) {
            listener.timeOut();
        }
    }

    /**
     * Switches to state 2, so the now visible action button uploads; the pending tasks and any
     * running ring animation are stopped so nothing advances behind the error view.
     */
    public void showError() {
        state = 2;
        LogUtil.INSTANCE.logDebug(TAG, "error");
        actionButton.setVisibility(View.VISIBLE);
        progressView.removeCallbacks(nearlyDoneTask);
        progressView.removeCallbacks(timeoutTask);
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (null != progressAnimator) {
            progressAnimator.cancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title and clears the window background so only the inflated layout is drawn.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        return inflater.inflate(R.layout.dialog_voice_test, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, a posted timeout or nearly-done task could still run after the view is
        // gone.
        progressView.removeCallbacks(nearlyDoneTask);
        progressView.removeCallbacks(timeoutTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    public final void initViews(View view) {
        // Back press and outside touches will not dismiss the dialog, so it leaves only through
        // the caller, usually via listener callbacks.
        setCancelable(false);
        actionButton = view.findViewById(R.id.txt_action);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In state 0 neither case matches and the click is ignored; the button is hidden
                // then anyway.
                switch (state) {
                    case 1:
                        if (null != listener) {
                            listener.closeVoiceTest();
                        }
                        break;
                    case 2:
                        if (null != listener) {
                            listener.upload();
                        }
                        break;
                }
            }
        });
        loadingLayout = view.findViewById(R.id.loading);
        errorLayout = view.findViewById(R.id.error);
        // The retry view sits inside the error layout; a non-empty hintText replaces its text.
        TextView tvError = errorLayout.findViewById(R.id.btn_retry);
        tvError.setOnClickListener(this::onRetestClicked);
        progressView = view.findViewById(R.id.progress_loading);
        if (!TextUtils.isEmpty(hintText)) {
            tvError.setText(hintText);
        }
    }

    public void showLoading() {
        LogUtil.INSTANCE.logDebug(TAG, "loading");
        state = 0;
        actionButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        if (null != errorLayout) {
            errorLayout.setVisibility(View.GONE);
        }
        // post runs the ease-to-75 animation on the next loop pass; the 60 000 ms timeout fires
        // only if neither finishLoading nor showError removes it first.
        progressView.post(nearlyDoneTask);
        progressView.postDelayed(timeoutTask, 60 * 1000L);

    }

    public void finishLoading() {
        state = 1;
        progressView.removeCallbacks(nearlyDoneTask);
        progressView.removeCallbacks(timeoutTask);
        if (null != errorLayout) {
            errorLayout.setVisibility(View.GONE);
        }
        if (null != progressAnimator) {
            progressAnimator.cancel();
        }
        // The run to 100 over 1000 ms starts from wherever the cancelled animation left the ring;
        // only when it ends is the loading layout hidden and showResult called.
        animateProgress(100, 1000, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loadingLayout.setVisibility(View.GONE);
                if (null != listener) {
                    listener.showResult();
                }
            }
        });
    }

    public final void animateProgress(float percent, long duration, AnimatorListenerAdapter listener) {
        final float max = 100f;
        // percent * 100 / 100 is just percent, so animateProgress(75, 3000, null) animates
        // "percentage" from the current value to 75 over 3 s; ObjectAnimator drives it through a
        // matching setter on CirclePercentView.
        progressAnimator = ObjectAnimator.ofFloat(progressView, "percentage", progressView.getProgressPercent(), percent * 100F / max);
        if (null != listener) {
            progressAnimator.addListener(listener);
        }
        progressAnimator.setDuration(duration);
        progressAnimator.start();
    }

    public void setListener(VoiceTestListener listener) {
        this.listener = listener;
    }

    private void animateNearlyDone() {
        // Moves the ring to three quarters over 3000 ms while waiting, which leaves the last
        // quarter for finishLoading.
        animateProgress(75, 1000 * 3, null);
    }

    /**
     * timeOut fires after 60 s of loading, showResult after the run to 100, upload and
     * closeVoiceTest from the action button in error and finished state, and retest from the retry
     * view.
     */
    public interface VoiceTestListener {
        void timeOut();

        void showResult();

        void upload();

        void closeVoiceTest();

        void retest();
    }
}
