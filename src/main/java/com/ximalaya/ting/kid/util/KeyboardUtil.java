/*
 * Keeps an activity's content above the soft keyboard by padding a content view's bottom by the
 * part of the window the keyboard covers, and offers static show and hide helpers through
 * InputMethodManager. After construction, attach registers layoutListener on the decor view's tree
 * observer. On each layout pass the listener compares the window's visible frame with the height
 * of android.R.id.content and updates the padding only when it changes, notifying the optional
 * callback. release, called on the same instance, clears the padding and unregisters the listener.
 */
package com.ximalaya.ting.kid.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘工具类
 */
public class KeyboardUtil {

    public View decorView;
    public View contentView;
    public OnGlobalLayoutListenerCallBack callback;

    /**
     * 构造函数，根据传入的Activity设置装饰视图和内容视图
     *
     * @param activity 要设置的Activity实例
     */
    public KeyboardUtil(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        // The view with this resource id must exist in the activity's layout before construction,
        // since attach, release and the listener use contentView without a null check.
        this.contentView = activity.findViewById(2131362903);
    }

    /**
     * 隐藏从Activity中显示的键盘
     *
     * @param activity 要隐藏键盘的Activity实例
     */
    public static void hideKeyboardFromActivity(android.app.Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the focused view's window token; with no focused view, nothing is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 在指定的上下文和视图上隐藏键盘
     *
     * @param context 上下文环境，用于获取InputMethodManager
     * @param view    持有窗口令牌的视图，用于触发键盘隐藏
     */
    public static void hideKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示虚拟键盘
     *
     * @param context 上下文环境，用于获取InputMethodManager
     * @param view    需要获取输入法焦点的视图
     */
    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 释放资源，重置内容视图的内边距，并移除全局布局监听器，同时将回调设置为null
     */
    public void release() {
        // Should follow attach on the same instance, since removal needs the identical
        // layoutListener object.
        contentView.setPadding(0, 0, 0, 0);
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        if (callback != null) {
            callback = null;
        }
    }

    /**
     * 附加操作，添加全局布局监听器到decorView的ViewTreeObserver
     */
    public void attach() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 设置回调监听器
     *
     * @param callBack 实现OnGlobalLayoutListenerCallBack接口的回调实例
     */
    public void setCallback(OnGlobalLayoutListenerCallBack callBack) {
        this.callback = callBack;
    }

    /**
     * 布局监听器，当全局布局变化时，根据内容区域高度与可见区域底部的差值调整contentView的padding
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            // The keyboard height is the content area's measured height minus the visible frame's
            // bottom, floored at 0, e.g. content 2000 and visible bottom 1200 give padding 800.
            int bottomMargin = Math.max(decorView.findViewById(android.R.id.content).getMeasuredHeight() - r.bottom, 0);
            if (bottomMargin != 0) {
                // Padding and callback change only when the value differs, so repeated layout
                // passes neither re-pad nor notify again; the callback always gets 0 for left, top
                // and right.
                if (contentView.getPaddingBottom() != bottomMargin) {
                    contentView.setPadding(0, 0, 0, bottomMargin);
                    if (callback != null)
                        callback.onGlobalLayout(0, 0, 0, bottomMargin);
                }
            } else {
                if (contentView.getPaddingBottom() != 0) {
                    contentView.setPadding(0, 0, 0, 0);
                    if (callback != null)
                        callback.onGlobalLayout(0, 0, 0, bottomMargin);
                }
            }
        }
    };

    /**
     * 全局布局回调接口，用于通知外部布局参数的变化
     */
    public interface OnGlobalLayoutListenerCallBack {
        /**
         * 布局变化时的回调方法
         *
         * @param paddingLeft   左侧padding值
         * @param paddingTop    顶部padding值
         * @param paddingRight  右侧padding值
         * @param paddingBottom 底部padding值
         */
        void onGlobalLayout(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom);
    }
}
