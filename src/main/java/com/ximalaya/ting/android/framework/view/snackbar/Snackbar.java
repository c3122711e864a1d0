package com.ximalaya.ting.android.framework.view.snackbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.view.snackbar.listeners.ActionClickListener;

/**
 * A bar with an optional icon, a text and an optional action, laid over the top of a parent view
 * and taken away again after its duration.
 */
public class Snackbar extends LinearLayout {

    public enum SnackbarDuration {
        LENGTH_SHORT(2000), LENGTH_LONG(3500);

        private final long duration;

        SnackbarDuration(long duration) {
            this.duration = duration;
        }

        public long getDuration() {
            return duration;
        }
    }

    public enum SnackbarPosition {
        TOP(Gravity.TOP);

        private final int layoutGravity;

        SnackbarPosition(int layoutGravity) {
            this.layoutGravity = layoutGravity;
        }

        public int getLayoutGravity() {
            return layoutGravity;
        }
    }

    private CharSequence mText;
    private int mColor = 0xff323232;
    private int mTextColor = 0xffffffff;
    private int mIconResId = -1;
    private CharSequence mActionLabel;
    private int mActionColor = 0xffffffff;
    private ActionClickListener mActionClickListener;
    private SnackbarDuration mDuration = SnackbarDuration.LENGTH_LONG;
    private SnackbarPosition mPosition = SnackbarPosition.TOP;
    private boolean mAnimated = true;
    private boolean mPaddingStatusBar;
    private final Runnable mDismissRunnable = this::dismiss;

    private Snackbar(Context context) {
        super(context);
    }

    public static Snackbar with(Context context) {
        return new Snackbar(context);
    }

    public Snackbar text(CharSequence text) {
        mText = text;
        return this;
    }

    public Snackbar color(int color) {
        mColor = color;
        return this;
    }

    public Snackbar textColor(int textColor) {
        mTextColor = textColor;
        return this;
    }

    public Snackbar iconResId(int iconResId) {
        mIconResId = iconResId;
        return this;
    }

    public Snackbar actionLabel(CharSequence actionLabel) {
        mActionLabel = actionLabel;
        return this;
    }

    public Snackbar actionColor(int actionColor) {
        mActionColor = actionColor;
        return this;
    }

    public Snackbar actionListener(ActionClickListener listener) {
        mActionClickListener = listener;
        return this;
    }

    public Snackbar duration(SnackbarDuration duration) {
        mDuration = duration;
        return this;
    }

    public Snackbar position(SnackbarPosition position) {
        mPosition = position;
        return this;
    }

    public Snackbar animation(boolean animated) {
        mAnimated = animated;
        return this;
    }

    public Snackbar paddingStatusBar(boolean paddingStatusBar) {
        mPaddingStatusBar = paddingStatusBar;
        return this;
    }

    void showIn(ViewGroup parent) {
        Context context = getContext();
        int padding = dp(12);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(mColor);
        setPadding(padding, padding + (mPaddingStatusBar ? statusBarHeight() : 0), padding, padding);
        setClickable(true);
        if (mIconResId > 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(mIconResId);
            LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconParams.rightMargin = dp(8);
            addView(icon, iconParams);
        }
        TextView textView = new TextView(context);
        textView.setText(mText);
        textView.setTextColor(mTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (!TextUtils.isEmpty(mActionLabel)) {
            TextView action = new TextView(context);
            action.setText(mActionLabel);
            action.setTextColor(mActionColor);
            action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            action.setPadding(dp(8), 0, 0, 0);
            action.setOnClickListener(v -> {
                if (mActionClickListener != null) {
                    mActionClickListener.onActionClicked(this);
                }
                dismiss();
            });
            addView(action);
        }
        ViewGroup.LayoutParams params;
        if (parent instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, mPosition.getLayoutGravity());
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        parent.addView(this, params);
        if (mAnimated) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
        postDelayed(mDismissRunnable, mDuration.getDuration());
    }

    public void dismiss() {
        removeCallbacks(mDismissRunnable);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        if (mAnimated) {
            animate().alpha(0f).setDuration(200).withEndAction(() -> parent.removeView(this)).start();
        } else {
            parent.removeView(this);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private int statusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
