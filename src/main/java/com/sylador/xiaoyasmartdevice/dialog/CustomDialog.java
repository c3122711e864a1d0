/*
 * Base class for dialogs whose layout a subclass names in getResId. The constructor inflates that
 * layout, adds it with getLayoutParams and then calls initView. These hooks run before the
 * subclass constructor body, so subclass field initializers have not run yet when they are called.
 * Subclasses report taps through onClickCancel and onClickConfirm, which forward them to an
 * optional listener.
 */
package com.sylador.xiaoyasmartdevice.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sylador.xiaoyasmartdevice.R;

/**
 * 自定义弹窗基类
 */
public abstract class CustomDialog extends Dialog implements View.OnClickListener {
    protected Context mContext;
    private View mView;
    private OnClickButtonListener mListener;

    public CustomDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        mView = View.inflate(getContext(), getResId(), null);
        addContentView(mView, getLayoutParams());
        initView();
    }

    /**
     * The return type is inferred from the assignment, so a mismatched type throws
     * ClassCastException at the caller.
     */
    public <T extends View> T findView(int id) {
        return mView.findViewById(id);
    }

    /**
     * 设置对话框的布局文件资源ID
     *
     * @return 资源ID
     */
    public abstract int getResId();

    /**
     * 设置对话框布局的参数
     *
     * @return 对话框布局的参数
     */
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public abstract void initView();

    @Override
    public void onClick(View viewId) {}

    public void onClickCancel() {
        if (mListener != null) {
            mListener.onClickCancel();
        }
    }

    public void onClickConfirm() {
        if (mListener != null) {
            mListener.onClickConfirm();
        }
    }

    /**
     * Accepts any Gravity value and returns this for chaining; it does nothing when there is no
     * window.
     */
    public CustomDialog setGravity(int bottom) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = bottom;
            window.setAttributes(params);
        }
        return this;
    }

    public CustomDialog setOnClickButtonListener(OnClickButtonListener clickButtonListener) {
        mListener = clickButtonListener;
        return this;
    }

    public void show() {
        // The context must be an Activity. Showing is skipped when that Activity is finishing or
        // the dialog is already visible.
        if (!((Activity) mContext).isFinishing() && !isShowing()) {
            super.show();
        }
    }

    /**
     * Empty methods let callers override only the callbacks they need.
     */
    public static class OnClickButtonListener {
        public void onClickCancel() {}

        public void onClickConfirm() {}
    }
}
