/*
 * A dialog with a title, an optional message, a positive button and an optional "think" view that
 * only dismisses. The setters and the Builder only store values in fields; the platform runs
 * onCreate on the first show(), which copies those fields into the views, so every value must be
 * set before that first show. For dialog type 3, show() locks the positive button behind a
 * five-second countdown, and dismiss() stops that countdown.
 */
package com.sylador.xiaoyasmartdevice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sylador.xiaoyasmartdevice.R;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import app.device2.ScreenMetrics;

public class ResetFactoryDialog extends Dialog implements View.OnClickListener {
    private boolean autoClose = true;
    private CharSequence mMessageText;
    private CharSequence mPositiveBtnText;
    private DialogInterface.OnClickListener mPositiveListener;
    private CharSequence mTitleText;
    private View rootView;
    public TextView messageTv;
    public Button positiveBtn;
    public TextView titleTv;
    public TextView thinkTv;
    private boolean mVisibility;
    /**
     * Passed to messageTv.setGravity in initData; 3 is Android's Gravity.LEFT.
     */
    private int messageTvGravity = 3;
    private int mDialogType = -1;
    private DownTimer timer;

    /**
     * Counts 5000 ms in 1000 ms steps, writing the seconds left into the positive button label and
     * restoring the plain label when done.
     */
    public class DownTimer extends CountDownTimer {
        public DownTimer() {
                super(5000, 1000);
        }

        public void onFinish() {
            positiveBtn.setEnabled(true);
            positiveBtn.setText("恢复出厂");
        }

        public void onTick(long millisUntilFinished) {
            // Adding 1 rounds the seconds up, so the label never reads 0 before onFinish: with
            // 4998 ms left it reads 5, and with 998 ms left it reads 1.
            long secondsLeft = (millisUntilFinished / 1000) + 1;
            positiveBtn.setText("恢复出厂（" + secondsLeft + ")");
        }
    }

    /**
     * Runs after the caller's positive listener, so that listener still sees the dialog showing;
     * with autoClose false the dialog stays open.
     */
    private DialogInterface.OnClickListener mDefaultClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            if (autoClose) {
                dialog.dismiss();
            }
        }
    };

    /**
     * Creates the dialog in its constructor and forwards each setter to it; create() returns that
     * same instance every time.
     */
    public static class Builder {
        private Context mContext;
        private ResetFactoryDialog mCurrentDialog;

        public Builder(Context context) {
            mContext = context;
            mCurrentDialog = new ResetFactoryDialog(mContext);
        }

        public Builder setTitle(int titleId) {
            if (titleId > 1) {
                mCurrentDialog.setTitle(mContext.getText(titleId));
            }
            return this;
        }

        public Builder setMessage(int messageId) {
            if (messageId != 0) {
                mCurrentDialog.setMessage(mContext.getText(messageId));
            }
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mCurrentDialog.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mCurrentDialog.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(int textId, OnClickListener onClickListener) {
            mCurrentDialog.setPositiveBtnText(mContext.getText(textId));
            mCurrentDialog.setPositiveListener(onClickListener);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener onClickListener) {
            mCurrentDialog.setPositiveBtnText(text);
            mCurrentDialog.setPositiveListener(onClickListener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCurrentDialog.setCancelable(cancelable);
            return this;
        }

        public ResetFactoryDialog create() {
            return mCurrentDialog;
        }

        public Builder setDialogType(int dialogType) {
            mCurrentDialog.setDialogType(dialogType);
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            mCurrentDialog.setMessageGravity(gravity);
            return this;
        }

        public Builder setThinkVisibility(boolean visible) {
            mCurrentDialog.setThinkVisibility(visible);
            return this;
        }
    }

    public ResetFactoryDialog(Context context) {
        this(context, 0);
    }

    public ResetFactoryDialog(Context context, int themeResId) {
        super(context, R.style.common_dialog_style);
    }

    /**
     * Hides the message or positive button when its text is empty, and shows the think view only
     * when mVisibility is true. Because onCreate runs once per instance, setter calls made after
     * the first show never reach the views.
     */
    private void initData() {
        titleTv.setText(mTitleText);
        messageTv.setGravity(messageTvGravity);
        if (TextUtils.isEmpty(mMessageText)) {
            messageTv.setVisibility(View.GONE);
        } else {
            messageTv.setVisibility(View.VISIBLE);
            messageTv.setText(mMessageText.toString());
        }
        if (TextUtils.isEmpty(mPositiveBtnText)) {
            positiveBtn.setVisibility(View.GONE);
        } else {
            positiveBtn.setVisibility(View.VISIBLE);
            positiveBtn.setText(mPositiveBtnText);
        }
        if (mVisibility) {
            thinkTv.setVisibility(View.VISIBLE);
        } else {
            thinkTv.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        titleTv = (TextView) rootView.findViewById(R.id.common_dialog_title_tv);
        messageTv = (TextView) rootView.findViewById(R.id.common_dialog_message_tv);
        thinkTv = (TextView) rootView.findViewById(R.id.common_dialog_think_tv);
        positiveBtn = (Button) rootView.findViewById(R.id.common_dialog_btn_ok);
        thinkTv.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
    }

    /**
     * Every close path passes through here, including the think view and the autoClose dismissal,
     * so pending ticks cannot rewrite the button after the dialog closes.
     */
    public void dismiss() {
        super.dismiss();
        if (timer != null) {
            this.timer.cancel();
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_dialog_btn_ok) {
            if (mPositiveListener != null) {
                // -1 is DialogInterface.BUTTON_POSITIVE, so the caller's listener sees a
                // positive-button press.
                mPositiveListener.onClick(this, -1);
            }
            mDefaultClickListener.onClick(this, -1);
        } else if (id == R.id.common_dialog_think_tv) {
            dismiss();
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        rootView = getLayoutInflater().inflate(R.layout.smartdevice_reset_factory_dialog_layout, null);
        // The width is fixed at 316 dp converted to pixels; -2 is WRAP_CONTENT for the height.
        setContentView(rootView, new ViewGroup.LayoutParams(BaseUtil.dp2px(getContext(), 316.0f), -2));
        DisplayMetrics metrics = ScreenMetrics.getDisplayMetrics();
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        int screenHeight = metrics.heightPixels;
        // Pads the content by 5% of the screen height at the top and bottom; on a 2000 px tall
        // screen that is 100 px on each side.
        contentView.setPadding(0, (int) (screenHeight * 0.05f), 0, (int) (screenHeight * 0.05f));
        initView(rootView);
        initData();
    }

    /**
     * super.show() must come first because the first show runs onCreate, which assigns
     * positiveBtn; in the other order, the first display would touch a null button.
     */
    public void show() {
        super.show();
        if (mDialogType == 3) {
            positiveBtn.setEnabled(false);
            if (this.timer == null) {
                timer = new DownTimer();
            }
            // Cancelling before start makes each show restart the count from five seconds, even if
            // an earlier countdown was still running.
            timer.cancel();
            timer.start();
        }
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public void setDialogType(int dialogType) {
        mDialogType = dialogType;
    }

    public void setMessage(CharSequence message) {
        mMessageText = message;
    }

    public void setMessageGravity(int gravity) {
        messageTvGravity = gravity;
    }

    public void setPositiveBtnText(CharSequence text) {
        mPositiveBtnText = text;
    }

    public void setPositiveListener(DialogInterface.OnClickListener onClickListener) {
        mPositiveListener = onClickListener;
    }

    public void setThinkVisibility(boolean visible) {
        mVisibility = visible;
    }

    /**
     * Stores the title for initData instead of calling the platform method, so it appears in
     * titleTv rather than the window title, and only if set before the first show.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitleText = title;
    }
}
