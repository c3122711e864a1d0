/*
 * A progress dialog that swaps the platform dialog's content for a custom layout, built afresh on
 * each show, holding a title, a message, a horizontal bar and a percent label that slides along
 * the bar. delayShow posts show after 500 ms, and dismiss raises isDismiss so that a pending
 * delayed show does nothing; both lock on the class object. Title and message are cached in fields
 * so show can apply them when it builds the view. setProgress does nothing until show has found
 * the bar.
 */
package com.ximalaya.ting.android.framework.view.dialog;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylador.xiaoyasmartdevice.R;
import com.ximalaya.ting.android.framework.util.BaseUtil;

public class HorizontalProgressDialog extends ProgressDialog {

    private Handler mHandler;
    private Runnable mRunnable;
    private View contentView;
    private String message;
    private String title;
    private ProgressBar mProgressBar;
    private TextView mProgressTag;
    private RelativeLayout mWrapProgress;

    /**
     * Cancels a pending delayed show, if any; the handler and runnable are cleared only when both
     * are set.
     */
    private void removeDelay() {
        if (mHandler != null) {
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mHandler = null;
                mRunnable = null;
            }
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's looper, so the delayed show runs on
     * that thread.
     */
    public void delayShow() {
        synchronized (HorizontalProgressDialog.class) {
            removeDelay();
            // Clears a dismissal made before this call, so an earlier dismiss cannot cancel the
            // new delayed show.
            isDismiss = false;
            mRunnable = new Runnable() {

                @Override
                public void run() {
                    // If dismiss ran during the 500 ms wait, the show is skipped.
                    if (!isDismiss) {
                        show();
                    }
                }
            };
            mHandler = new Handler();
            mHandler.postDelayed(mRunnable, 500);
        }
    }

    public HorizontalProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public HorizontalProgressDialog(Context context) {
        super(context);
    }

    /**
     * Passed to the bar each time show builds the view.
     */
    private boolean indeterminate = false;

    /**
     * Shared by delayShow, its runnable and dismiss, under the class lock.
     */
    private boolean isDismiss = false;

    @Override
    public void dismiss() {
        synchronized (HorizontalProgressDialog.class) {
            // The flag is set even when nothing is showing, which is how a dismiss stops a pending
            // delayed show.
            isDismiss = true;
            if (HorizontalProgressDialog.this.isShowing()) {
                super.dismiss();
            }
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        // Null becomes an empty string, which show treats as no message. Before show, only the
        // field is updated.
        this.message = message == null ? "" : message.toString();
        if (contentView != null) {
            TextView msg_tv = contentView.findViewById(R.id.msg_tv);
            msg_tv.setText(this.message);
        }
    }

    @Override
    public void setProgress(int value) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(value);
            // The label is taken out and added back after its margin is updated, so it returns as
            // the last child of the wrapper.
            mWrapProgress.removeView(mProgressTag);
            mProgressTag.setText(value + "%");
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mProgressTag.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            double centerProgressValue = value / 100D;
            // Example: with a wrapper 600 px wide, 20 dp as 40 px and value 50, left is 0.5 × 560
            // = 280, then 230 after the shift. With value 5 it is 28 − 50 = −22, which is clamped
            // to 20. Before layout the width is 0, so the label sits at 20.
            int left = (int) (centerProgressValue * (mWrapProgress.getWidth() - BaseUtil.dp2px(getContext(), 20)));
            left -= 50;
            left = left < 20 ? 20 : left;

            // The three-digit "100%" label gets smaller text.
            if (value == 100) {
                mProgressTag.setTextSize(10);
            } else {
                mProgressTag.setTextSize(14);
            }

            layoutParams.leftMargin = left;
            mProgressTag.setLayoutParams(layoutParams);
            mWrapProgress.addView(mProgressTag);
            mProgressTag.invalidate();
            mWrapProgress.invalidate();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title == null ? "" : title.toString();
        if (contentView != null) {
            TextView title_tv = contentView.findViewById(R.id.title_tv);
            title_tv.setText(this.title);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void show() {
        try {
            // The parent is shown first, then its window content is replaced, so each show
            // inflates a new view tree.
            super.show();
            LayoutInflater factory = LayoutInflater.from(getContext());
            contentView = factory.inflate(R.layout.framework_horizontal_progress_dialog, null);
            getWindow().setContentView(contentView);
            getWindow().setGravity(Gravity.CENTER);

            // With neither a title nor a message, the message line shows the built-in loading
            // text. The title line is visible in both branches.
            if (TextUtils.isEmpty(this.title) && TextUtils.isEmpty(this.message)) {
                contentView.findViewById(R.id.title_tv).setVisibility(View.VISIBLE);
                ((TextView) contentView.findViewById(R.id.title_tv)).setText(TextUtils.isEmpty(this.title) ? "" : this.title);
                ((TextView) contentView.findViewById(R.id.msg_tv)).setText("加载中...");
            } else {
                contentView.findViewById(R.id.title_tv).setVisibility(View.VISIBLE);
                ((TextView) contentView.findViewById(R.id.title_tv)).setText(TextUtils.isEmpty(this.title) ? "" : this.title);
                ((TextView) contentView.findViewById(R.id.msg_tv)).setText(this.message);
            }
            // The bar, label and wrapper are found only here, which is why setProgress before show
            // has no effect.
            mProgressBar = (ProgressBar) contentView.findViewById(R.id.host_progress_bar);
            mProgressBar.setIndeterminate(indeterminate);
            mProgressTag = (TextView) contentView.findViewById(R.id.tag_progress);
            mWrapProgress = (RelativeLayout) contentView.findViewById(R.id.wrap_progress);
            // Dims the screen behind the dialog to half strength.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setDimAmount(0.5f);
        } catch (Exception e) {
            // Exceptions from any step are printed and not rethrown, so the dialog may stay shown
            // with only part of its setup done.
            e.printStackTrace();
        }
    }
}
