/*
 * Optional click listener and text gravity (-1 means unset) for custom toasts.
 */
package com.ximalaya.ting.android.framework.util.toast;

import android.view.View;

/**
 * 封装的参数配置对象，用于处理特殊场景
 */
public class ToastOption {
    public View.OnClickListener clickListener;
    public int textGravity = -1;
}
