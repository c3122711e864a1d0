/*
 * Button that runs a seconds countdown. A click disables it and forwards to the listener given
 * through setOnClickListener. startCountdown then ticks the label once per second from
 * totalSeconds downward, until the original text and the enabled state come back. A single Handler
 * carries every tick, and both reset and detachment clear it.
 */
package com.ximalaya.ting.kid.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;

@SuppressLint("AppCompatCustomView")
public class VerifyCodeButton extends Button {

    public int totalSeconds;
    public int remainingSeconds;

    public Handler handler;
    public View.OnClickListener clickListener;
    public String countdownFormat;
    public CharSequence originalText;

    public VerifyCodeButton(Context context) {
        this(context, null);
    }

    public VerifyCodeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        totalSeconds = 60;
        countdownFormat = "重新获取（%1$ds）";
        loadAttributes(attrs);
    }

    public final void loadAttributes(AttributeSet attrs) {

        handler = new Handler();
        // This is the text set at construction; it is restored after the countdown ends or on
        // reset.
        originalText = getText();

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.VerifyCodeButton);
            totalSeconds = array.getInt(R.styleable.VerifyCodeButton_vcb_total_seconds, 60);
            int countdownResId = array.getResourceId(R.styleable.VerifyCodeButton_vcb_countdown_text, 0);
            if (countdownResId != 0) {
                countdownFormat = getContext().getString(countdownResId);
            }
            array.recycle();
        }

        // The base class receives the internal listener, while the override below only stores the
        // caller's listener. Every click therefore passes through the disabling step first.
        super.setOnClickListener(internalClickListener);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        clickListener = l;
    }

    public OnClickListener internalClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button is disabled before the caller's listener runs. Nothing else re-enables
            // it, so the caller must later call startCountdown or reset.
            setEnabled(false);
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    };

    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {

            // With totalSeconds 3, the label reads 3, 2, 1, 0 on successive ticks. After the 0
            // tick the count reaches -1, so the tick just posted is cancelled and the original
            // text replaces the label in the same run.
            setText(String.format(countdownFormat, remainingSeconds));
            remainingSeconds--;

            handler.postDelayed(countdownRunnable, 1000);

            if (remainingSeconds < 0) {
                handler.removeCallbacksAndMessages(null);
                setText(originalText);
                setEnabled(true);
            }
        }
    };

    public void reset() {
        setText(originalText);
        // Clearing all callbacks stops a running countdown, so the label is not overwritten
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        setEnabled(true);
    }

    public void startCountdown() {
        // Does not disable the button itself; it relies on the click having done so.
        remainingSeconds = totalSeconds;
        handler.post(countdownRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops ticks that would otherwise keep updating a detached view.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
