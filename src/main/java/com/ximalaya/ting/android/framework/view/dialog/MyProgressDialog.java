/*
 * Wraps the platform progress dialog in a custom layout with a title, a message and a progress
 * bar, and adds a delayed show. delayShow posts a show on the main thread after 500 ms, and
 * dismiss or cancel sets isDismiss so a pending show is skipped. show inflates a fresh layout each
 * time and fills it from the message and title fields that the setters keep. The setters also
 * update the visible layout once it exists. delayShow and dismiss lock on the class object, so
 * every instance shares one lock.
 */
package com.ximalaya.ting.android.framework.view.dialog;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.sylador.xiaoyasmartdevice.R;

public class MyProgressDialog extends ProgressDialog {

    private String message;
    private String title;
    /**
     * Set only by show; stays null before the first show, which tells the setters to store text
     * without touching any views.
     */
    private View layout;
    private Handler mHandler;
    private Runnable mRunnable;
    private boolean indeterminate = false;
    /**
     * Set by dismiss and by cancel, and cleared by delayShow; the delayed runnable reads it to
     * decide whether to show.
     */
    private boolean isDismiss = false;
    /**
     * Starts true so the title views are hidden unless setTitle has received non-empty text.
     */
    private boolean mHideTitle = true;

    public MyProgressDialog(Context ctx) {
        super(ctx);
    }

    public MyProgressDialog(Context ctx, int thTheme) {
        super(ctx, thTheme);
    }

    /**
     * Cancels the pending show only when both the handler and the runnable are present, then drops
     * both so a second call does nothing.
     */
    private void removeDelay() {
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
            mRunnable = null;
        }
    }

    public void delayShow() {
        synchronized (MyProgressDialog.class) {
            // Cancels any earlier pending show so repeated calls leave only one scheduled show,
            // 500 ms after the latest call.
            removeDelay();
            isDismiss = false;
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if(!isDismiss) {
                        show();
                    }
                }
            };
            // Off the main thread the handler is bound to the main looper so show runs on the UI
            // thread; on the main thread the default handler is already bound to it.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mHandler = new Handler(Looper.getMainLooper());
            } else {
                mHandler = new Handler();
            }
            mHandler.postDelayed(mRunnable, 500);
        }
    }

    @Override
    public void dismiss() {
        synchronized (MyProgressDialog.class) {
            isDismiss = true;
            try {
                // Errors from the platform dismiss are printed and swallowed, so callers never see
                // them.
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message == null ? "" : message.toString();
        if (layout != null) {
            ((android.widget.TextView) layout.findViewById(R.id.msg_tv)).setText(this.message);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if(!TextUtils.isEmpty(title)) {
            // Once set to false this stays false; a later empty title does not hide the title row
            // again.
            mHideTitle = false;
        }
        this.title = title == null ? "" : title.toString();
        if (layout != null) {
            ((android.widget.TextView) layout.findViewById(R.id.title_tv)).setText(this.title);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void show() {
        try {
            // A cancel by the user marks the dialog dismissed, so a later delayed show does not
            // reopen it.
            setOnCancelListener(onCancelListener);
            // The super call runs before the content view is replaced, and each show discards the
            // previous layout for a new one.
            super.show();
            layout = LayoutInflater.from(getContext())
                    .inflate(R.layout.framework_progress_dialog, null);
            if (getWindow() != null) {
                getWindow().setContentView(layout);
                getWindow().setBackgroundDrawableResource(R.color.framework_transparent);
                getWindow().setGravity(Gravity.CENTER);
            }

            // With no title and no message, the message view falls back to a built-in default text
            // instead of staying blank.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
                layout.findViewById(R.id.title_tv).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.title_border).setVisibility(View.VISIBLE);
                ((android.widget.TextView) layout.findViewById(R.id.title_tv))
                        .setText(!TextUtils.isEmpty(title) ? title : "");
                ((android.widget.TextView) layout.findViewById(R.id.msg_tv))
                        .setText("加载中...");
            } else {
                layout.findViewById(R.id.title_tv).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.title_border).setVisibility(View.VISIBLE);
                ((android.widget.TextView) layout.findViewById(R.id.title_tv))
                        .setText(!TextUtils.isEmpty(title) ? title : "");
                ((android.widget.TextView) layout.findViewById(R.id.msg_tv))
                        .setText(message);
            }

            ((android.widget.ProgressBar) layout.findViewById(R.id.host_progress_bar))
                    .setIndeterminate(indeterminate);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setDimAmount(0.5f);
            // Runs after both branches made the title visible, so the title and its border stay
            // only when a non-empty title was set.
            if(mHideTitle){
                layout.findViewById(R.id.title_tv).setVisibility(View.GONE);
                layout.findViewById(R.id.title_border).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OnCancelListener onCancelListener = new OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            isDismiss = true;
        }
    };

    public void dismissNoCheckIsShow() {
        dismiss();
    }
}
