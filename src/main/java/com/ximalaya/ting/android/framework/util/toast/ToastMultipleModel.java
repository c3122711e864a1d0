package com.ximalaya.ting.android.framework.util.toast;

/**
 * One queued toast: its text, length, type and display option.
 */
public class ToastMultipleModel {
    public CharSequence toastText;
    public int duration;
    public int toastType;
    public ToastOption option;
}
