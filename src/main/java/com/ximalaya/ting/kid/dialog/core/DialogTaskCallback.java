/*
 * Single-method callback that reports whether an operation succeeded as a boolean.
 */
package com.ximalaya.ting.kid.dialog.core;

import androidx.annotation.CallSuper;

public interface DialogTaskCallback {

    @SuppressWarnings("all")
    @CallSuper
    void callback(boolean success);
}
