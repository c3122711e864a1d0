/*
 * Lays a loading/error layer over the parent of a given content view and switches between three
 * states: the content, a spinning loading icon, and an error message with a retry action. The
 * constructors accept only certain parent layout types and throw otherwise. The overlay is
 * inflated, added to the parent and put straight into the loading state. Clicking the retry button
 * or the error text goes back to loading and then notifies the listener. Each loading call starts
 * a new rotation, and hiding the overlay clears it.
 */
package com.ximalaya.ting.android.framework.view.dialog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylador.xiaoyasmartdevice.R;
import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication;

public class LoadingHelper {

    private View mView;
    private LinearLayout mLoadingLayout;
    private ImageView mLoadingIv;
    private LinearLayout mErrorLayout;
    private TextView mErrorTx;
    private TextView mRetryBtn;
    private View mContentView;
    private OnClickRetryListener mListener;

    /**
     * Inflates with the application context taken from SmartDeviceApplication.
     */
    public LoadingHelper(View mContentView, OnClickRetryListener listener) {
        this(SmartDeviceApplication.getInstance().getApplication(), mContentView, listener);
    }

    /**
     * The content view must already have a parent. A missing parent also fails the instanceof
     * checks and throws.
     */
    public LoadingHelper(Context context, View contentView, OnClickRetryListener listener) {
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent instanceof FrameLayout || parent instanceof LinearLayout
                || parent instanceof RelativeLayout) {
            this.mContentView = contentView;
            this.mListener = listener;
            addViews(context, parent);
        } else {
            throw new IllegalArgumentException("parentView instance error");
        }

    }

    /**
     * Same as the three-argument form, but it also accepts a ConstraintLayout parent and can keep
     * the content visible while loading.
     */
    public LoadingHelper(Context context, View contentView, OnClickRetryListener listener, boolean showContent) {
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent instanceof FrameLayout || parent instanceof LinearLayout
                || parent instanceof RelativeLayout || parent instanceof ConstraintLayout) {
            this.mContentView = contentView;
            this.mListener = listener;
            addViews(context, parent, showContent);
        } else {
            throw new IllegalArgumentException("parentView instance error");
        }

    }

    private void addViews(Context context, ViewGroup parent) {
        // The layout is inflated with no root, so match-parent layout params are set here by hand.
        mView = LayoutInflater.from(context).inflate(R.layout.smartdevice_loading_helper_layout, null, false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);
        mLoadingLayout = mView.findViewById(R.id.ll_loading);
        mLoadingIv = mView.findViewById(R.id.iv_loading);
        mErrorLayout = mView.findViewById(R.id.ll_error);
        mErrorTx = mView.findViewById(R.id.tv_error);
        mRetryBtn = mView.findViewById(R.id.bt_retry);
        // mRetryListener is a field initializer, which runs before any constructor body, so it is
        // already set when attached here.
        mRetryBtn.setOnClickListener(mRetryListener);
        mErrorTx.setOnClickListener(mRetryListener);
        // In a LinearLayout the overlay goes first, ahead of the content, which loading hides. In
        // the other accepted parents it is added last.
        if (parent instanceof LinearLayout) {
            parent.addView(mView, 0);
        } else {
            parent.addView(mView);
        }
        // The new helper starts in the loading state, so the content is hidden until
        // showContentView is called.
        showLoadingView();
    }

    private void addViews(Context context, ViewGroup parent, boolean showContent) {
        mView = LayoutInflater.from(context).inflate(R.layout.smartdevice_loading_helper_layout, null, false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);
        mLoadingLayout = mView.findViewById(R.id.ll_loading);
        mLoadingIv = mView.findViewById(R.id.iv_loading);
        mErrorLayout = mView.findViewById(R.id.ll_error);
        mErrorTx = mView.findViewById(R.id.tv_error);
        mRetryBtn = mView.findViewById(R.id.bt_retry);
        mRetryBtn.setOnClickListener(mRetryListener);
        mErrorTx.setOnClickListener(mRetryListener);
        if (parent instanceof LinearLayout) {
            parent.addView(mView, 0);
        } else {
            parent.addView(mView);
        }
        showLoadingView(showContent);
    }

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports itself available.
        return !(netWorkInfo == null || !netWorkInfo.isAvailable());
    }

    public void hideLoading() {
        // Only the overlay is hidden; the content keeps whatever visibility the last state gave
        // it, which is GONE after a loading or retry view.
        mView.setVisibility(View.GONE);
        mLoadingIv.clearAnimation();
    }

    public void showContentView() {
        mContentView.setVisibility(View.VISIBLE);
        mView.setVisibility(View.GONE);
        mLoadingIv.clearAnimation();
    }

    public void showLoadingView() {
        mContentView.setVisibility(View.GONE);
        mView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);

        // One full turn per second about the icon's center, repeated with no end (−1) and at
        // constant speed.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(-1);
        animation.setInterpolator(new LinearInterpolator());
        mLoadingIv.startAnimation(animation);
    }

    /**
     * Both arguments are string resource ids; zero or less picks the defaults.
     */
    public void showRetryView(int message, int bt) {
        mContentView.setVisibility(View.GONE);
        mView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mRetryBtn.setText(bt > 0 ? bt : R.string.error_retry);
        // With no message id, the text depends on connectivity: the loading-error string when the
        // network is available, otherwise the poor-network string.
        mErrorTx.setText(message > 0 ? message
                : isNetAvailable(SmartDeviceApplication.getInstance().getApplication()) ? R.string.loading_error
                : R.string.network_not_good);
    }

    public void showRetryView() {
        showRetryView(0, 0);
    }

    private View.OnClickListener mRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The loading state is shown before the listener runs, so the listener can then switch
            // to content or back to retry.
            showLoadingView();
            if (mListener != null) {
                mListener.onClickRetry();
            }
        }
    };

    //showContent为true时保留内容视图并使用透明背景
    public void showLoadingView(boolean showContent) {
        if (showContent) {
            mContentView.setVisibility(View.VISIBLE);
            // The background turns transparent so the content shows through. No shown call
            // restores it, so later loading views stay transparent too.
            mView.setBackgroundColor(mView.getContext().getResources().getColor(R.color.framework_transparent));
        } else {
            mContentView.setVisibility(View.GONE);
        }
        mView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);

        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(-1);
        animation.setInterpolator(new LinearInterpolator());
        mLoadingIv.startAnimation(animation);
    }

    public interface OnClickRetryListener {
        void onClickRetry();
    }
}
