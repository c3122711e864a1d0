/*
 * Shows a three-second countdown in a borderless, undimmed dialog that the user cannot close,
 * stepping an image level once per second and then calling a listener. initCountdown runs from
 * onViewCreated. It binds the image, creates the handler, sets remainingMillis to 3000 and posts
 * tickRunnable, which re-posts itself one second later until less than 1000 ms remain. onPause
 * drops any pending tick, and restartCountdown sets the count back to 3000 and posts again on the
 * same handler. The dim is removed twice: the dim flag is cleared when the dialog is built, and
 * dimAmount is set to zero on start.
 */
package com.ximalaya.ting.kid.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;

public class CountDownDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {

    public ImageView countdownView;

    public CountdownHandler handler;
    /**
     * Milliseconds left, lowered by 1000 on each tick, so a count started at 3000 stays a multiple
     * of 1000.
     */
    public int remainingMillis;
    public OnCountdownListener listener;

    // Shows the remaining seconds as image level, one tick per second, then notifies the listener
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 3000, the ticks show levels 3, 2 and 1 and leave 0, so the fourth run
            // takes the else branch about three seconds after the first.
            if (remainingMillis >= 1000) {
                int seconds = remainingMillis / 1000;
                countdownView.setImageLevel(seconds);
                remainingMillis -= 1000;
                handler.postDelayed(tickRunnable, 1000);
            } else if (getActivity() != null && !getActivity().isFinishing()) {
                if (listener != null) {
                    listener.onCountdownFinish();
                }
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With onKey consuming every key, neither back nor an outside touch closes the dialog, and
        // nothing in this class dismisses it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(this);
        return inflater.inflate(R.layout.dialog_countdown, container);
    }

    @Override
    public boolean isBlurEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initCountdown(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // A null token removes every pending tick, so the countdown halts while paused;
            // nothing here posts it again on resume.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.0f;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes every key event, the back key included, while the dialog is
        // shown.
        return true;
    }

    public void restartCountdown() {
        // Does nothing until initCountdown has created the handler. Pending ticks are cleared
        // first so that two tick chains never run at the same time.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            remainingMillis = 3 * 1000;
            handler.post(tickRunnable);
        }
    }

    public void setOnCountdownListener(OnCountdownListener listener) {
        this.listener = listener;
    }


    public final void initCountdown(View view) {
        countdownView = view.findViewById(R.id.iv_count);
        // The no-argument Handler binds to the calling thread's looper, so the ticks run on the
        // thread that called onViewCreated.
        handler = new CountdownHandler();
        remainingMillis = 3 * 1000;
        handler.post(tickRunnable);
    }

    public interface OnCountdownListener {
        void onCountdownFinish();
    }

    public static class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        }
    }
}
